/*
 * Activity that edits one working day's rotation, optionally paired with a second rotation, and
 * writes the result back to the database, home-screen widget and calling screen. Edit actions
 * either open child activities with request codes 7, 8 and 10, or change the in-memory Rotacao and
 * call gravaRotacaoBD to save without closing. Most edit entry points first refuse mirrored
 * calendars and wait while an escala update or database backup runs. The fields rotacao,
 * rotacaoDupla, diasMesApoio and arrayListDiasMes are shared across these methods. fechaAtividade
 * packs them into the result Intent.
 */
package welrovo.vitor.meu_calendario_cp;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import java.util.ArrayList;
import java.util.Calendar;
import welrovo.vitor.meu_calendario_cp.asynctasks.AguardaAtualizacoesTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.UploadBDservidorTask;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioBaseDados;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioGoogleDrive;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.UploadBDservidor;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.Widget;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceLembreteBackupBD;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class EditaRotacaoActivity extends AppCompatActivity implements DownloadFicheiroPdfTasck.Callback,
                                                                       DialogRotacoesDuplas.Callback,
                                                                       MensagensCallback {

    private SharedPreferences sharedpreferences;
    private Rotacao rotacao;
    /**
     * Stays null when the day has no second rotation; every path that edits it checks for null
     * first.
     */
    private Rotacao rotacaoDupla;
    /**
     * Entry for the edited day inside arrayListDiasMes; fechaAtividade writes it back into the
     * list at posicao.
     */
    private Rotacao diasMesApoio;
    private ArrayList<Rotacao> arrayListDiasMes;
    private String dataTrabalho, servicoAnterior, servicoAnteriorRotDupla, servicoSemHoras, servicoTrocaServico,
            rotacaoTrocaServico, escalaTrocaServico, descriEvento;
    private int dia, mes, ano, posicao, posicaoNovoServico;
    private boolean atualizaViewPager, adicionadaNotaSlid, alterarMes, manterServicoAnterior,
            partilharRotacao, rotacaoAlterada, editRotacaoDupla, isTrocaServico, rotPostRefixada,
            mostraHorasComboios;
    private int[] arrayCorTurnos;
    private TextView tvDescricaoServico;
    /**
     * Static, so its value is shared by every instance and decides both whether fixed rotations
     * are counted on save and which result layout fechaAtividade sends back.
     */
    public static boolean modoDatasPosteriores;
    private Utilizador utilizador;

    /**
     * Saves only when rotacaoAlterada is already set, so callers that change rotacao must set that
     * flag first or nothing is written; closing still happens either way. Any exception, including
     * one from fechaAtividade, becomes a log line and a Toast instead of a crash.
     */
    private void gravaRotacaoBD (final boolean fechaAtividade, boolean notificacoesFixasCriadas) {
        try {
            if (rotacaoAlterada) {

                // Replaces OutrasContabiliz with the marker only for a manually paid travel entry
                // on an escala outside the listed groups whose rotation and service are not
                // reserve, medical exams, brigade or training; a null OutrasContabiliz is skipped
                // before the check that would read it.
                if (!ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID())
                    && !ApoioEscalas.isEscalaInspetoresRevisaoID(utilizador.getEscalaID())
                    && !ApoioEscalas.isEscalaOperadoresManobraRevMaterialID(utilizador.getEscalaID())
                    && !ApoioEscalas.isEscalaChefesManobraID(utilizador.getEscalaID())
                    && !ApoioEscalas.isEscalaIpID(utilizador.getEscalaID())
                    && !ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())
                    && !rotacao.getRotacaoEfetiva().equals("Reserva")
                    && !rotacao.getRotacaoEfetiva().equals("Exames Médicos")
                    && !rotacao.getRotacaoEfetiva().equals("Brigada")
                    && !rotacao.getRotacaoEfetiva().startsWith("Formação")
                    &&  !rotacao.getRotacaoEfetiva().startsWith("Formador")
                    && !Apoio.rotacaoServicoReserva(rotacao.getServico())
                    && rotacao.getOutrasContabiliz() != null
                    && ApoioEscalas.isDeslocacaoManulAbonada(rotacao.getOutrasContabiliz())) {

                    rotacao.setOutrasContabiliz("***");
                }

                ApoioBaseDados.gravaDataTrabalhoBD(EditaRotacaoActivity.this, rotacao, rotacaoDupla,
                        true, criaBundleDadosColaborador());

                // When editing later dates the fixed-rotation count and the day's fixed flag are
                // left untouched.
                if (!modoDatasPosteriores) {
                    contaRotacoesFixadasBD(notificacoesFixasCriadas);
                    diasMesApoio.setRotFixada("1");
                }

                atulaizaWidget(dataTrabalho);

                // For a service swap that has its own rotation, the swapped rotation and escala
                // are shared as the effective ones instead of rotacao's effective values.
                if (partilharRotacao) {
                    if (isTrocaServico && rotacaoTrocaServico != null) {
                        partilhaRotacaoMySQL (utilizador.getNomeColaborador(), utilizador.getColaboradorID(), dataTrabalho,
                                rotacao.getRotacaoDefault(), rotacaoTrocaServico, rotacao.getEscalaDefault(), escalaTrocaServico,
                                utilizador.getEscalaInicial());
                    } else {
                        partilhaRotacaoMySQL (utilizador.getNomeColaborador(), utilizador.getColaboradorID(), dataTrabalho,
                                rotacao.getRotacaoDefault(), rotacao.getRotacaoEfetiva(), rotacao.getEscalaDefault(),
                                rotacao.getEscalaEfetiva(), utilizador.getEscalaInicial());
                    }
                }
            }

            if (fechaAtividade) fechaAtividade();

        } catch (Exception e) {
            Log.i("Focus", "Erro ao Gravar a Rotação: "+e.getMessage());
            Toast.makeText(this, "Erro ao Gravar a Rotação!\nPor favor, iformar o autor desta app.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both branches return RESULT_OK. Later-dates mode, or a null rotacao, returns the rotation
     * itself and rotPostRefixada. Otherwise the edited fields are copied into the day's list entry
     * so the caller gets the whole month list already updated.
     */
    private void fechaAtividade () {
        Bundle params = new Bundle();
        Intent it;

        if (modoDatasPosteriores || rotacao == null) {
            params.putParcelable("rotacao", rotacao);
            params.putInt("dia", dia);
            params.putInt("mes", mes);
            params.putInt("ano", ano);
            params.putInt("posicao", posicao);
            params.putParcelableArrayList("arrayListDiasMes", arrayListDiasMes);
            params.putBoolean("atualizaViewPager", atualizaViewPager);
            params.putBoolean("adicionadaNotaSlid", adicionadaNotaSlid);
            params.putBoolean("alterarMes", alterarMes);
            params.putBoolean("rotPostRefixada", rotPostRefixada);

            it = new Intent();
            it.putExtras(params);
            setResult(RESULT_OK, it);
            finish();

        } else {
            diasMesApoio.setRotacaoDefault(rotacao.getRotacaoDefault());
            diasMesApoio.setRotacaoEfetiva(rotacao.getRotacaoEfetiva());
            diasMesApoio.setLocalSaida(rotacao.getLocalSaida());
            diasMesApoio.setRepousoFora(rotacao.getRepousoFora());
            diasMesApoio.setRepousoSede(rotacao.getRepousoSede());
            // The turn colour comes from the entry time looked up in arrayCorTurnos, so a changed
            // entry time also changes the cell colour.
            diasMesApoio.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(rotacao.getHoraEntrada(), arrayCorTurnos));

            // Replacing at posicao needs posicao to be a valid index of arrayListDiasMes, or set
            // throws.
            arrayListDiasMes.set(posicao, diasMesApoio);

            params.putInt("dia", dia);
            params.putInt("mes", mes);
            params.putInt("ano", ano);
            params.putInt("posicao", posicao);
            params.putParcelableArrayList("arrayListDiasMes", arrayListDiasMes);
            params.putBoolean("atualizaViewPager", atualizaViewPager);
            params.putBoolean("adicionadaNotaSlid", adicionadaNotaSlid);
            params.putBoolean("alterarMes", alterarMes);

            it = new Intent();
            it.putExtras(params);
            setResult(RESULT_OK, it);
            finish();
        }
    }

    /**
     * Builds today's date as year-month-day and compares it with the edited day. Only an edit to
     * today passes true as the last widget argument and refreshes the permanent notification.
     */
    private void atulaizaWidget (String dataTrabalho) {
        int tamanhoTextoWidget;

        Calendar c = ApoioDatasHoras.capturaObjetoCalendar();
        // These locals shadow the fields, which is why the widget call below uses this.dia,
        // this.mes and this.ano to pass the edited date, not today.
        int dia = c.get(Calendar.DAY_OF_MONTH);
        int mes = c.get(Calendar.MONTH);
        int ano = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so it is incremented before formatting; a MONTH value of 2
        // becomes "3".
        String dataActual = ano+"-"+Apoio.regularizaNumero(String.valueOf(mes+1))+"-"
                +Apoio.regularizaNumero(String.valueOf(dia));

        // Falls back to 14 when the preference was never saved; the 0 default is only reached if
        // the key exists.
        if (sharedpreferences.contains("tamanhoTextoWidget"))
            tamanhoTextoWidget = sharedpreferences.getInt("tamanhoTextoWidget", 0);
        else
            tamanhoTextoWidget = 14;

        if (dataTrabalho.equals(dataActual)) {
            Widget.alteraWidget(sharedpreferences, EditaRotacaoActivity.this, rotacao,
                    getPackageName(), this.dia, this.mes, this.ano, tamanhoTextoWidget,
                    mostraHorasComboios, false, false, false, true);

            // The permanent notification is refreshed only when the preference exists and is true.
            if (sharedpreferences.contains("notificacaoPermanente")) {
                if (sharedpreferences.getBoolean("notificacaoPermanente", false)) {
                    ApoioNotificacoes.notificaFixaRotacaoPermanente(this, rotacao);
                }
            }
        } else {
            Widget.alteraWidget(sharedpreferences, EditaRotacaoActivity.this, rotacao,
                    getPackageName(), this.dia, this.mes, this.ano, tamanhoTextoWidget,
                    mostraHorasComboios, false, false, false, false);
        }
    }

    /**
     * Creates a new RotacoesFixadasSQL on every call; the flag is passed through unchanged to
     * contaTodosregistos.
     */
    private void contaRotacoesFixadasBD (boolean notificacoesFixasCriadas) {
        new RotacoesFixadasSQL(this).contaTodosregistos(this, notificacoesFixasCriadas);
    }

    /**
     * Request code 10 marks the events screen's result; the edited day is passed as separate dia,
     * mes and ano extras.
     */
    private void abreAtividadeEventos () {
        Intent intent = new Intent(this, EventosActivity.class);
        intent.putExtra("dia", dia);
        intent.putExtra("mes", mes);
        intent.putExtra("ano", ano);
        startActivityForResult (intent, 10);
    }

    /**
     * Request code 8 marks the photo screen's result; only the dataTrabalho string identifies the
     * day.
     */
    private void anexarFoto () {
        Bundle params = new Bundle();
        params.putString("dataTrabalho", dataTrabalho);

        Intent intent = new Intent (this, FotoActivity.class);
        intent.putExtras(params);
        startActivityForResult(intent, 8);
    }

    /**
     * With a second rotation the text passed in is ignored and rebuilt from both rotations. Train
     * hours are added before the event description, so the event always ends up last. Newlines
     * become <br /> because HTML rendering would collapse them.
     */
    private void imprimeTextViewServico(String servico) {
        if (rotacaoDupla != null) servico = Apoio.constroiServicoRotDuplas(rotacao, rotacaoDupla, true);

        if (mostraHorasComboios) {
            servico = Apoio.adicionaHorasComboios(this, rotacao.getLocalEntrada(), rotacao.getLocalSaida(),
                    servico, true, true);

            if (descriEvento != null && !descriEvento.isEmpty()) servico += "\n\n"+descriEvento;

            servico = servico.replaceAll("\n","<br />");

        } else {
            if (descriEvento != null && !descriEvento.isEmpty()) servico += "\n\n"+descriEvento;

            servico = servico.replaceAll("\n","<br />");
        }
        tvDescricaoServico.setText(HtmlCompat.fromHtml(servico, 0));
    }

    // Outside the current month always true; otherwise only when some day is marked "b)"
    private boolean verificaAbonoTransporte () {
        Calendar c = ApoioDatasHoras.capturaObjetoCalendar();
        int month = c.get(Calendar.MONTH), year = c.get(Calendar.YEAR);

        // Matches only if mes holds the zero-based Calendar month, the same form the Calendar read
        // above uses.
        if (mes == month && ano == year) {
            for (Rotacao r : this.arrayListDiasMes) {
                // Null days and null observations are skipped so they neither match nor throw.
                if (r != null) {
                    if (r.getObservacoes() != null) {
                        if (r.getObservacoes().equalsIgnoreCase("b)")) return true;
                    }
                }
            }

            return false;

        } else return true;
    }

    //________________________________________ ROTACOES DUPLAS ________________________________________

    @Override
    public void rotacaoDuplaEscolhida(int rotacao, int ireferenciaOpTemporizador) {
        // A rotacao value of 2 targets the second rotation and any other value the first.
        // ireferenciaOpTemporizador picks the operation from 1 to 7, and any other value does
        // nothing.
        switch (ireferenciaOpTemporizador) {
            case 1: if (rotacao == 2) editaDescricaoServicoExecutaClick(true);
                        else editaDescricaoServicoExecutaClick(false);
                break;
            case 2: if (rotacao == 2) corrigeLocalEntradaClick(true);
                    else corrigeLocalEntradaClick(false);
                break;
            case 3: if (rotacao == 2) corrigeLocalSaidaClick(true);
                    else corrigeLocalSaidaClick(false);
                break;
            case 4: if (rotacao == 2) corrigeRepusoExecutaClick(true);
                        else corrigeRepusoExecutaClick(false);
                break;
            case 5: if (rotacao == 2) capturasHorasTrabalhoExecutaClick(true);
                        else capturasHorasTrabalhoExecutaClick(false);
                break;
            case 6: if (rotacao == 2) registaMinutosConducaoRevisaoComercialClick(true);
                        else registaMinutosConducaoRevisaoComercialClick(false);
                break;
            case 7: if (rotacao == 2) adicionaTrocaServico(true);
                        else adicionaTrocaServico(false);
                break;
        }
    }

    @Override
    public void alteraMensagem(String mensagem) {
        // Forwards MensagensCallback messages to the handler that flags the calendar cell.
        imprimeMensagemSinalizaCelulaCalendario(mensagem);
    }

    //________________________  ADICIONAR MARCADORES NA DESCRICAO DE SERVICO  _________________________

    private void adicionaTrocaServico (final boolean isEditRotacaoDupla) {
        // Shared by both buttons; only one runs because clicking a button closes the dialog and
        // setCancelable(false) removes the other way out.
        final StringBuilder strbuildInt = new StringBuilder();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
        alertDialog.setMessage("Posição do novo conteúdo?");
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton("A baixo do existente", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Below keeps the old text first. With old service "A" and swap "B" the result is
                // "A", a blank line, "[= Troca de Serviço]", "B", "[Troca de Serviço =]", with
                // posicaoNovoServico set to 1.
                manterServicoAnterior = true;
                posicaoNovoServico = 1;

                if (isEditRotacaoDupla) strbuildInt.append(servicoAnteriorRotDupla+"\n\n");
                    else strbuildInt.append(servicoAnterior+"\n\n");

                strbuildInt.append("[= Troca de Serviço]");
                strbuildInt.append("\n");
                strbuildInt.append(servicoTrocaServico);
                strbuildInt.append("\n");
                strbuildInt.append("[Troca de Serviço =]");

                if (isEditRotacaoDupla) rotacaoDupla.setServico(strbuildInt.toString());
                    else rotacao.setServico(strbuildInt.toString());

                // In later-dates mode there is no month entry to mirror, so diasMesApoio is left
                // as it is.
                if (!modoDatasPosteriores) diasMesApoio.setServico(strbuildInt.toString());

                servicoSemHoras = strbuildInt.toString();

                imprimeTextViewServico(servicoSemHoras);
                // Saves without closing; as gravaRotacaoBD only writes when rotacaoAlterada is
                // set, this relies on that flag already being true.
                gravaRotacaoBD(false, false);
            }
        });
        alertDialog.setPositiveButton("A cima do existente", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Above puts the marked swap block first, then a blank line, then the old service,
                // with posicaoNovoServico set to 0.
                manterServicoAnterior = true;
                posicaoNovoServico = 0;

                strbuildInt.append("[= Troca de Serviço]");
                strbuildInt.append("\n");
                strbuildInt.append(servicoTrocaServico);
                strbuildInt.append("\n");
                strbuildInt.append("[Troca de Serviço =]");
                strbuildInt.append("\n\n");

                if (isEditRotacaoDupla) strbuildInt.append(servicoAnteriorRotDupla);
                    else strbuildInt.append(servicoAnterior);

                if (isEditRotacaoDupla) rotacaoDupla.setServico(strbuildInt.toString());
                    else rotacao.setServico(strbuildInt.toString());

                if (!modoDatasPosteriores) diasMesApoio.setServico(strbuildInt.toString());

                servicoSemHoras = strbuildInt.toString();

                imprimeTextViewServico(servicoSemHoras);
                gravaRotacaoBD(false, false);
            }
        });

        alertDialog.show();
    }

    //__________________________  EDITAR DESCRICAO DE SERVICO  ___________________________

    private void editaDescricaoServicoExecutaClick (final boolean isEditRotacaoDupla) {
        // Mirrored calendars are read-only here, so a warning is shown and no edit starts.
        if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive) {
            Apoio.criaDialogAvisoCalendarioEspelho(this);
            return;
        }

        // While an escala update or any database backup or upload is running, a waiting task is
        // started and the edit is not opened.
        if (IntentServiceAtualizaEscalas.intentServiceAtivo) {
            new AguardaAtualizacoesTasck (this, "Aguarde, atualização " +
                    "das escalas a decorrer...").execute();
        } else if (IntentServiceLembreteBackupBD.intentServiceAtivo
                || UploadBDservidor.uploadDecorrer || UploadBDservidorTask.uploadDecorrer
                || ApoioGoogleDrive.uploadDecorrer) {
            new AguardaAtualizacoesTasck (this, "Aguarde, backup " +
                    "da Base Dados a decorrer...").execute();
        } else {

            // Disabling the description view blocks a second tap while the editor opens.
            tvDescricaoServico.setEnabled(false);
            if (isEditRotacaoDupla) {
                if (rotacaoDupla != null) {
                    // editRotacaoDupla must be set before building the Intent, since
                    // criaIntentEditaServicoActivity reads it into the extras.
                    editRotacaoDupla = true;
                    // Request code 7 marks the service editor's result; false opens it for
                    // editing, not viewing.
                    startActivityForResult(criaIntentEditaServicoActivity(false), 7);
                } else {
                    // Choosing the second rotation when none exists resets the flag and shows an
                    // error dialog in place of the editor.
                    editRotacaoDupla = false;
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                    builder2.setIcon(R.drawable.alert_2);
                    builder2.setTitle("Erro");
                    builder2.setMessage("Não foi possível abrir a segunda rotação!");

                    builder2.setNegativeButton("Fechar", null);
                    builder2.show();
                }

            } else {
                editRotacaoDupla = false;
                startActivityForResult(criaIntentEditaServicoActivity(false), 7);
            }
        }
    }

    /**
     * Passes both rotations, the current change flag and the static later-dates mode. Previous and
     * next day views are turned off and tipoClasse is fixed at 3.
     */
    private Intent criaIntentEditaServicoActivity (boolean visualizarServico) {
        Intent it = new Intent(this, EditarVisualizarServicoActivity.class);
        it.putExtra("dia", dia);
        it.putExtra("mes", mes);
        it.putExtra("ano", ano);
        it.putExtra("dataTrabalho", dataTrabalho);
        it.putExtra("rotacao", rotacao);
        it.putExtra("rotacaoDupla", rotacaoDupla);
        it.putExtra("editRotacaoDupla", editRotacaoDupla);
        it.putExtra("rotacaoAlterada", rotacaoAlterada);
        it.putExtra("modoDatasPosteriores", modoDatasPosteriores);
        it.putExtra("mostraDiaAnterior", false);
        it.putExtra("mostraDiaSeguinte", false);
        it.putExtra("visualizarServico", visualizarServico);
        it.putExtra("tipoClasse", 3);

        return it;
    }

    //_________________________________ ROTINA PARA EDITAR LOCALS  __________________________________

    private void corrigeLocalEntradaClick (final boolean isEditRotacaoDupla) {
        if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive) {
            Apoio.criaDialogAvisoCalendarioEspelho(this);
            return;
        }

        if (IntentServiceAtualizaEscalas.intentServiceAtivo) {
            new AguardaAtualizacoesTasck (this, "Aguarde, atualização " +
                    "das escalas a decorrer...").execute();
        } else if (IntentServiceLembreteBackupBD.intentServiceAtivo
                || UploadBDservidor.uploadDecorrer || UploadBDservidorTask.uploadDecorrer
                || ApoioGoogleDrive.uploadDecorrer) {
            new AguardaAtualizacoesTasck (this, "Aguarde, backup " +
                    "da Base Dados a decorrer...").execute();
        } else {
            if (isEditRotacaoDupla) {
                // The second rotation can only be corrected when it exists; otherwise the flag is
                // cleared and the same error dialog appears.
                if (rotacaoDupla != null) {
                    editRotacaoDupla = true;
                    criaDialogCorrigeLocalEntradaSaida("entrada", isEditRotacaoDupla);
                } else {
                    editRotacaoDupla = false;
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                    builder2.setIcon(R.drawable.alert_2);
                    builder2.setTitle("Erro");
                    builder2.setMessage("Não foi possível abrir a segunda rotação!");

                    builder2.setNegativeButton("Fechar", null);
                    builder2.show();
                }

            } else {
                editRotacaoDupla = false;
                criaDialogCorrigeLocalEntradaSaida("entrada", isEditRotacaoDupla);
            }
        }
    }
}
