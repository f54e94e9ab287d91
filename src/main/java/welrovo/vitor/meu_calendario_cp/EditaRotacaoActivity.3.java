/*
 * Shows one calendar day's work rotation for editing. imprimeRotacao is the central routine: it
 * resolves the day's Rotacao, first from the fixed-rotations table and otherwise by calculating it
 * from the user's scale, then fills the views with the date, holiday marker, rotation label,
 * places and times, flags and notes. imprimeNumeroRotacao and imprimeEntradaSaida are helpers it
 * calls only after rotacao is set, so they assume a non-null rotacao and an already computed
 * tipoDia. The fields rotacao, rotacaoDupla, tipoDia, dataTrabalho and the boolean flags persist
 * between calls, so a repeated call reuses the loaded rotation instead of reading the database
 * again.
 */
package welrovo.vitor.meu_calendario_cp;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import java.util.List;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Foto;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;
import welrovo.vitor.meu_calendario_cp.sql.FotosSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Receives callbacks from DownloadFicheiroPdfTasck and DialogRotacoesDuplas and through
 * MensagensCallback, so those components report back to this activity instance.
 */
public class EditaRotacaoActivity extends AppCompatActivity
        implements DownloadFicheiroPdfTasck.Callback, DialogRotacoesDuplas.Callback,
        MensagensCallback  {

    // VARIÁVEIS E CONSTANTES *********************************************
    private Utilizador utilizador;
    /**
     * mes is zero-based: every place that shows or stores it adds 1, so mes 0 becomes month "1"
     * before regularizaNumero is applied.
     */
    private int dia, mes, ano;
    /**
     * dataTrabalho is built as year-month-day joined by "-", and it is the key for the
     * fixed-rotation, alarm and photo lookups; tipoDia is "F" on holidays and is read later by
     * imprimeNumeroRotacao.
     */
    private String dataTrabalho, tipoDia;
    /**
     * A null rotacao means nothing has been loaded yet, which makes imprimeRotacao query or
     * calculate it. rotacaoDupla holds the second rotation, used only when the effective rotation
     * contains "/".
     */
    private Rotacao rotacao, rotacaoDupla;
    /**
     * descriEvento decides the event icon (empty or not); escalaVersao ends up in the toolbar
     * subtitle and is copied into both rotations.
     */
    private String descriEvento, escalaVersao, numeroStringDiaSemana;
    /**
     * Service text with "---" replaced by "***", kept so it can be saved if edited.
     */
    private String servicoSemHoras;
    /**
     * Applied only through defineTamanhoTextoServico: the first to the place/time views, the
     * second to the service description.
     */
    private int tamanhoTextoLocalHoras, tamanhoTextoDescServico;
    /**
     * rotPostRefixada keeps the later-dates recalculation from running twice; rotacaoAlterada is
     * set when that recalculation refixes the rotation; calcRotPrincipal records whether the
     * principal rotation was calculated, which is the only case where a missing double rotation is
     * calculated too.
     */
    private boolean rotacaoAlterada, rotPostRefixada, calcRotPrincipal;
    /**
     * May still be null when imprimeRotacao runs, so the toolbar icon update checks for null
     * before using it.
     */
    private Menu iconMenu;
    /**
     * Static, so it is shared by every instance of this activity and can be set from outside
     * before the screen is shown.
     */
    public static boolean modoDatasPosteriores;

    // VIEWS **************************************************************
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView6, imageView7;
    /**
     * checkBox1 mirrors the rotation's "sinalizada" flag and checkBox2 mirrors whether a note
     * exists.
     */
    private CheckBox checkBox1, checkBox2;
    /**
     * textView4 and textView5 show the default-to-effective rotation label, textView6 the
     * weekdays, textView8 the weekday name, textView9 the holiday label and textView11 the "Hoje,
     * " prefix.
     */
    private TextView textView1, textView4, textView5, textView6, textView8, textView9, textView11, textView12;
    /**
     * textView13 to textView16 show entry place, entry time, exit place and exit time; each of
     * them shows an empty string where the rotation holds "***".
     */
    private TextView textView13, textView14, textView15, textView16;
    /**
     * tvSlide shows the flag message and is hidden whenever the rotation is not flagged.
     */
    private TextView tvDescricaoServico, tvSlide, toolbar_subtitle;


    // --------------------------------------------------------------------------------------
    //   ACESSO O RESUME
    // --------------------------------------------------------------------------------------
    @Override
    protected void onResume() {
        // Re-enables the service description on every return to the screen, so it can be tapped
        // again after it was disabled.
        super.onResume();

        // permite que o "tvDescricaoServico" seja selecionado novamente
        tvDescricaoServico.setEnabled(true);
    }

    // --------------------------------------------------------------------------------------
    //  DEFINE O TAMANHO DO TEXTO DO SERVIÇO
    // --------------------------------------------------------------------------------------
    private void defineTamanhoTextoServico() {

        // setTextSize(float) takes scaled-pixel units, so these sizes follow the user's font
        // scaling.
        textView13.setTextSize(tamanhoTextoLocalHoras);
        textView14.setTextSize(tamanhoTextoLocalHoras);
        textView12.setTextSize(tamanhoTextoLocalHoras);
        textView15.setTextSize(tamanhoTextoLocalHoras);
        textView16.setTextSize(tamanhoTextoLocalHoras);

        tvDescricaoServico.setTextSize(tamanhoTextoDescServico);

    }

    // --------------------------------------------------------------------------------------
    //   MOSTRA ROTACAO
    // --------------------------------------------------------------------------------------
    private void imprimeRotacao() {

        // The whole routine is guarded: any exception, such as a null field on a loaded rotation,
        // stops the filling midway and shows a toast instead of crashing.
        try {

            // VERIFICA SE A DATA PEDIDA É HOJE
            if (ApoioDatasHoras.isDiaHoje(dia, mes, ano)) {
                // The "Hoje, " prefix appears only when the requested date is the current day;
                // otherwise it is cleared, so an earlier value cannot remain.
                textView11.setText("Hoje, ");

            } else {
                textView11.setText("");
            }

            // captura o dia da semana e imprime a data
            String strDiaSemana = Apoio.capturaStringDiaSemana(ano, mes, dia);
            // Displays day/month/year, with the month converted from its zero-based value.
            textView1.setText(Apoio.regularizaNumero(String.valueOf(dia)) + "/"
                    + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "/"
                    + ano);
            // Only the closing parenthesis is appended here after the weekday name.
            textView8.setText(strDiaSemana + ")");

            // verifica se é feriado
            // OBTÉM O TIPO DE DIA (Feriado ou Útil)
            tipoDia = Apoio.obtemTipoDia(dia, mes + 1, ano, utilizador.getEscalaInicial());

            // "F" shows the holiday image and label. Any other value hides them with GONE, so they
            // take no space in the layout.
            if (tipoDia.equals("F")) {
                // É FERIADO
                imageView2.setVisibility(View.VISIBLE);
                textView9.setVisibility(View.VISIBLE);

            } else {
                // É DIA UTIL
                imageView2.setVisibility(View.GONE);
                textView9.setVisibility(View.GONE);

            } // fim da verificação se é dia útil ou feriado

            // For the "escala_zero" scale nothing below runs: no rotation, no toolbar subtitle and
            // no photo icon are set.
            if (!utilizador.getEscalaInicial().equals("escala_zero")) {

                // VERIFICA SE TEM SERVIÇO NOS DIA PEDIDO
                dataTrabalho = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-"
                        + Apoio.regularizaNumero(String.valueOf(dia));

                // rotacao is null only on the first call. Later calls skip the database and the
                // calculation, so edits held in memory are kept and not overwritten by the stored
                // record.
                if (rotacao == null) {

                    List<Semana> listaSemanasRotacao;

                    // AO EDITAR A PRIMEIRA VEZ PROCURA NA BASE DE DADOS
                    RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(this);
                    // Reads the fixed record for dataTrabalho and closes the connection right
                    // away, before any calculation uses the context.
                    rotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(dataTrabalho);
                    rotacoesFixadasSQL.fechaLigacoes();

                    // A fixed record marked as double (getRotacaoDupla() == 1) is treated like a
                    // missing one and replaced by the calculated principal rotation.
                    if (rotacao == null || rotacao.getRotacaoDupla() == 1) {

                        // SE NÃO ENCONTROU NA BASE DE DADOS OU É UMA ROTAÇÃO DUPLA, CALCULA A ROTAÇÃO

                        // CAPTURA TODAS AS ROTAÇÕES SEMANAIS DA ESCALA (Forma Lista)
                        listaSemanasRotacao =
                                CalculaRotacao.capturaTodasRotacoesSemanasList(this,
                                        utilizador.getEscalaInicial(),
                                        utilizador.getEscalaQuadrados());

                        // CALCULA A ROTAÇÃO DO DIA QUE FOI SELECIONADO
                        rotacao =
                                CalculaRotacao.calculaObjetoRotacao(this, dia, mes,
                                        ano, dataTrabalho,
                                        utilizador.getEscalaInicial(),
                                        utilizador.getEscalaInicial(),
                                        utilizador.getColaboradorID(),
                                        utilizador.getDataReferencia(),
                                        utilizador.getRotSemReferencia(),
                                        utilizador.getEscalaQuadrados(),
                                        utilizador.getRotacaoFixa(),
                                        listaSemanasRotacao);

                        // calculaObjetoRotacao may return null. In that case only calcRotPrincipal
                        // is set, and the null check further down shows the error hint.
                        if (rotacao != null) {

                            // Keeps the calculated weekday string before the mileage and driving
                            // minutes are registered on the rotation.
                            numeroStringDiaSemana = rotacao.getNumeroStringDiaSemana();

                            // regista os Kms e minutos de condução da rotação
                            RotacoesEscalas.registaKmMinutosConducaoRevisao(rotacao,
                                        utilizador.getEscalaID());

                        }

                        // Set even when the calculation returned null, which allows the
                        // double-rotation calculation later.
                        calcRotPrincipal = true;

                    } else {

                        // TEM REGISTO DE FIXAÇÃO
                        if (rotacao.getComplRotEfetiva() == null) {
                            // Gives a stored record a "***" complement when it has none, because
                            // imprimeNumeroRotacao calls equals on this value.
                            rotacao.setComplRotEfetiva("***");
                        }

                        // Older records may lack the weekday or the day type. Both are filled from
                        // the date, using the tipoDia computed just above for this day.
                        if (rotacao.getNumeroStringDiaSemana() == null || rotacao.getTipoDia() == null) {
                            numeroStringDiaSemana = ApoioDatasHoras.capturaNumeroStringDiaSemana(ano, mes, dia);
                            rotacao.setNumeroStringDiaSemana(numeroStringDiaSemana);
                            rotacao.setTipoDia(tipoDia);
                        }

                        // In later-dates mode a fixed record is checked against a fresh
                        // calculation, but only while rotPostRefixada is still false.
                        if (modoDatasPosteriores) {

                            // EM DATAS POSTERIORES, RECALCULA A ROTAÇÃO POR DEFEITO UMA ÚNICA VEZ
                            if (!rotPostRefixada) {

                                // The same calculation as for a missing record, but the result is
                                // kept apart in rotacaoCalculada so it can be compared with the
                                // stored record.
                                listaSemanasRotacao =
                                        CalculaRotacao.capturaTodasRotacoesSemanasList(this,
                                                utilizador.getEscalaInicial(),
                                                utilizador.getEscalaQuadrados());

                                Rotacao rotacaoCalculada =
                                        CalculaRotacao.calculaObjetoRotacao(this, dia, mes,
                                                ano, dataTrabalho,
                                                utilizador.getEscalaInicial(),
                                                utilizador.getEscalaInicial(),
                                                utilizador.getColaboradorID(),
                                                utilizador.getDataReferencia(),
                                                utilizador.getRotSemReferencia(),
                                                utilizador.getEscalaQuadrados(),
                                                utilizador.getRotacaoFixa(),
                                                listaSemanasRotacao);

                                // When the recalculation fails, the stored record is used
                                // unchanged and calcRotPrincipal keeps its current value.
                                if (rotacaoCalculada != null) {

                                    StringBuilder mensagem = new StringBuilder();
                                    boolean mostraAviso;

                                    // Only a changed default rotation is copied into the record
                                    // and reported in the message. An unchanged one leaves
                                    // mostraAviso false, unless the step below sets it.
                                    if (!rotacaoCalculada.getRotacaoDefault().equals(rotacao.getRotacaoDefault())) {
                                        rotacao.setRotacaoDefault(rotacaoCalculada.getRotacaoDefault());
                                        mensagem.append("A rotação por defeito, foi recalculada para \"");
                                        mensagem.append(RotacoesEscalas.decreminaOutraRotacaoAbrev(rotacaoCalculada.getRotacaoDefault()));
                                        mensagem.append("\".\n\n");
                                        mostraAviso = true;
                                    } else {
                                        mostraAviso = false;
                                    }

                                    // An effective rotation of the "outra rotação" kind is kept
                                    // and marked refixed (dataRefixada 2, both flags set). Any
                                    // other effective rotation is left as it is, the user is asked
                                    // to enter it again, and rotPostRefixada stays false.
                                    if (RotacoesEscalas.isOutraRotacao(rotacao.getRotacaoEfetiva())) {
                                        rotacao.setDataRefixada(2);
                                        rotPostRefixada = true;
                                        rotacaoAlterada = true;
                                    } else {
                                        mensagem.append("Por favor, reintroduza novamente a rotação efetiva...");
                                        mostraAviso = true;
                                    }

                                    // The week is always taken from the recalculation, whether or
                                    // not anything else changed.
                                    rotacao.setSemana(rotacaoCalculada.getSemana());

                                    // The dialog appears only if at least one message was added;
                                    // its single "Fechar" button has an empty listener, so it just
                                    // dismisses the dialog.
                                    if (mostraAviso) {
                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,
                                                R.style.MeuDialogThemeGeral);
                                        dialogBuilder.setCancelable(true);
                                        dialogBuilder.setMessage(mensagem.toString());
                                        dialogBuilder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {}
                                        });
                                        dialogBuilder.show();
                                    }

                                    // Here calcRotPrincipal becomes true only because a
                                    // recalculation succeeded, which enables the double-rotation
                                    // calculation below.
                                    calcRotPrincipal = true;
                                }
                            }

                        } else {
                            // A stored record outside later-dates mode is used as it is, and a
                            // double rotation missing from the database will not be calculated.
                            calcRotPrincipal = false;
                        }

                    } // Fim da verificação se é uma rotação principal ou Dupla

                } // FIM DA VERIFICAÇÃO SE É A PRIMEIRA VEZ

                // NESTE PONTO JÁ ESTA CARREGANDO OS DADOS DA ROTAÇÃO
                if (rotacao != null) {

                    // imprime nome da escala Trabalhador
                    if (rotacao.getEscalaVersao() != null) {
                        // A version saved on the rotation wins. Otherwise the current scale's
                        // version is used, and either way it is written back so the rotation
                        // carries it.
                        escalaVersao = rotacao.getEscalaVersao();
                    } else {
                        escalaVersao = ApoioEscalas.capturaVersaoEscala(this,
                                utilizador.getEscalaID());
                    }
                    rotacao.setEscalaVersao(escalaVersao);

                    // VERIFICA A NECESSIDADE DE MOSTRAR A ROTAÇÃO DUPLA
                    if (!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/")) {
                        // rotacaoDupla is resolved only once; later calls keep the one already
                        // loaded.
                        if (rotacaoDupla == null) {

                            String rotacaoDuplaStr = rotacao.getRotacaoEfetiva().split("/")[1];

                            // PRIMEIRA TENTATIVA DE ENCONTRAR UMA ROTACAO DUPLA
                            RotacoesFixadasSQL rotacoesFixadas = new RotacoesFixadasSQL(this);
                            // The database is tried first, matching both the date and the part
                            // after the "/".
                            rotacaoDupla = rotacoesFixadas.listaUmaDataTrabalhoRotacaoDupla(dataTrabalho, rotacaoDuplaStr);

                            // The double rotation is calculated only when the principal rotation
                            // was calculated too, so a plain stored record never gets one invented
                            // here.
                            if (rotacaoDupla == null && calcRotPrincipal) {

                                // SE NAO ENCONTROU NA BASE DE DADOS, CALCULA A ROTAÇÃO DUPLA
                                rotacaoDupla = ApoioRotacoes.capturaRotacaoDupla(this, rotacao);

                                if (rotacaoDupla != null) {

                                    // The calculated double rotation takes the same scale version
                                    // and is flagged as double (1) before its mileage and driving
                                    // minutes are registered.
                                    rotacaoDupla.setEscalaVersao(escalaVersao);
                                    rotacaoDupla.setRotacaoDupla(1);

                                    RotacoesEscalas.registaKmMinutosConducaoRevisao(rotacaoDupla,
                                            utilizador.getEscalaID());

                                }

                            }

                        }

                    }

                    // Must run after tipoDia and rotacao are set, since the label colours depend
                    // on both.
                    imprimeNumeroRotacao();

                    // For a deleted service, the message becomes the hint of an empty description,
                    // and the places, times and event icon are skipped.
                    if (rotacao.getServico().startsWith("Serviço apagado")) {
                        tvDescricaoServico.setText("");
                        tvDescricaoServico.setHint(rotacao.getServico());
                    } else {

                        imprimeEntradaSaida();

                        // verifica se tem anexado um evento para a data selecionada
                        descriEvento = Apoio.capturaDescrEventosPessoais(this,
                                dia, mes, ano, false);

                        // The icon variant depends only on whether any personal event text exists
                        // for the day.
                        if (!descriEvento.isEmpty()) {
                            imageView3.setImageResource(R.drawable.ic_event_note_2);
                        } else {
                            imageView3.setImageResource(R.drawable.ic_event_note_1);
                        }

                        // ROTINA DE CORREÇÃO TROCA "---" por "***"
                        String str_servico = rotacao.getServico().replaceAll("---", "***");
                        // capturei servico_sem_hora global para salvar em caso de alteração
                        servicoSemHoras = str_servico;

                        // The display uses the "***"-normalised text that was also stored in
                        // servicoSemHoras.
                        imprimeTextViewServico(servicoSemHoras);

                    }

                    // ******************************************************************
                    // PREENCHE O CHECKBOX SINALIZADA E OBSERVAÇÕES DA ROTAÇÃO
                    // ******************************************************************

                    // verifica se trata-se de uma rotação sinalizada na BD
                    if (rotacao.getSinalizada() != null) {
                        // The box stays checked only while the flag is "1" and its system alarm
                        // still exists. All other cases, including a null flag or an expired
                        // alarm, reset the flag to "0", uncheck the box and hide tvSlide.
                        if (rotacao.getSinalizada().equals("1")) {
                            checkBox1.setChecked(true);
                            // capturar o alarme do sistema, caso ainda esteja ativo
                            Alarme alarme = Apoio.verificaExisteAlarmeSinalizaCelulaCalendario(this, dataTrabalho);
                            // A live alarm supplies the message that is shown for the flagged
                            // cell.
                            if (alarme != null) {
                                imprimeMensagemSinalizaCelulaCalendario(alarme.getMensagem());
                            } else {
                                rotacao.setSinalizada("0");
                                checkBox1.setChecked(false);
                                tvSlide.setSelected(false);
                                tvSlide.setVisibility(View.GONE);
                            }
                        } else {
                            rotacao.setSinalizada("0");
                            checkBox1.setChecked(false);
                            tvSlide.setSelected(false);
                            tvSlide.setVisibility(View.GONE);
                        }
                    } else {
                        rotacao.setSinalizada("0");
                        checkBox1.setChecked(false);
                        tvSlide.setSelected(false);
                        tvSlide.setVisibility(View.GONE);
                    }


                    // VERIFICA SE HÁ NOTA REGISTADA PARA ESTA DATA
                    if (rotacao.getObservacoes() != null) {
                        // "***" stands for "no note". Any other text checks the notes box.
                        if (!rotacao.getObservacoes().equals("***")) {
                            checkBox2.setChecked(true);
                        } else {
                            checkBox2.setChecked(false);
                        }
                        // DEFINE NA TOOLBAR O ÍCONE DE PREVENÇÃO EM CASO DE ESCALA DE OFICINA
                        if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID()) && iconMenu != null) {
                            // Only for workshop scales with a menu already created: an observation
                            // of "P" (case ignored) selects the second parking icon, and anything
                            // else selects the first.
                            if (rotacao.getObservacoes().equalsIgnoreCase("P")) {
                                iconMenu.findItem(R.id.emef_prevencao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_2));
                            } else {
                                iconMenu.findItem(R.id.emef_prevencao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_1));
                            }
                        }
                    } else {
                        // A missing note is normalised to "***" so later comparisons never meet
                        // null.
                        rotacao.setObservacoes("***");
                        checkBox2.setChecked(false);
                    }


                    // The rest-period display is filled last, after the flags and notes.
                    imprimeRepouso();

                } else {
                    // Reached when neither the database nor the calculation produced a rotation.
                    tvDescricaoServico.setText("");
                    tvDescricaoServico.setHint("Erro! Não foi possível capturar a rotação.");
                }


                // Runs even without a rotation; escalaVersao may then still be null on the first
                // call.
                toolbar_subtitle.setText(escalaVersao);

                // Lida com o ícone de fotos caso não esteja no modoDatasPosteriores
                if (!modoDatasPosteriores) {

                    // CAPTURA AS FOTOS ASSOCIADO A ROTAÇÃO DA DATA
                    FotosSQL fotosSQL = new FotosSQL(this);
                    // Outside later-dates mode, the camera icon shows whether a photo exists for
                    // dataTrabalho.
                    Foto foto = fotosSQL.listaUmaFoto(this, dataTrabalho);
                    fotosSQL.fechaLigacoes();

                    if (foto == null) {
                        imageView1.setImageResource(R.drawable.ic_camera_1);
                    } else {
                        imageView1.setImageResource(R.drawable.ic_camera_2);
                    }

                } else {

                    // In later-dates mode all five icons switch to their third variants, replacing
                    // the event icon chosen earlier in this call.
                    imageView1.setImageResource(R.drawable.ic_camera_3);
                    imageView3.setImageResource(R.drawable.ic_event_note_3);
                    imageView4.setImageResource(R.drawable.ic_calendar_clock_3);
                    imageView6.setImageResource(R.drawable.timetable_4);
                    imageView7.setImageResource(R.drawable.ic_clock_3);

                }

            } // FIM DA VALIDAÇÃO SE A ESCALA É ZERO

        } catch (Exception e) {
            // Reports the failure with a short toast and logs the exception message.
            Toast.makeText(this, "Erro ao imprimir a Rotação!",
                    Toast.LENGTH_SHORT).show();
            Log.i("Rolando", "Erro Imprime Rotação: " + e.getMessage());
        }


    }

    // --------------------------------------------------------------------------------------
    //   IMPRIME A ROTACAO
    // --------------------------------------------------------------------------------------
    private void imprimeNumeroRotacao() {

        // verifica se trata-se de uma rotação do tipo, PB(Descansos Alterados) OU PE(Outros)
        boolean is_outra_rotacao = RotacoesEscalas.isOutraRotacao(rotacao.getRotacaoEfetiva());

        // corrige descansos e supras da rotação
        corrigeDescansosSupras();

        // Default and effective values are compared case-insensitively, for both rotation and
        // scale. When they match, no "default >>" prefix is shown and textView5 shows "Descanso",
        // "Supra" or the raw rotation.
        if (rotacao.getRotacaoDefault().equalsIgnoreCase(rotacao.getRotacaoEfetiva())
                && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {

            // rotação e escala efetivas iguais às por defeito
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("D")) {
                textView4.setText("");
                textView5.setTextColor(ContextCompat.getColor(this, R.color.verde_1));
                textView5.setText("Descanso");
            } else if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("S")) {
                textView4.setText("");
                textView5.setTextColor(ContextCompat.getColor(this, R.color.azul_16));
                textView5.setText("Supra");
            } else {
                textView4.setText("");
                textView5.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
                textView5.setText(rotacao.getRotacaoEfetiva());
            }

        } else { // a rotação efetiva difere da rotação por defeito

            // IMPRIME TEXTVIEW4 E TEXTVIEW5
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("D")) {

                // A default rest day gets the green "Descanso >> " prefix. The effective value is
                // white when isDiaNaoPbPe accepts it and red otherwise.
                textView4.setTextColor(ContextCompat.getColor(this, R.color.verde_1));
                textView4.setText("Descanso >> ");
                if (RotacoesEscalas.isDiaNaoPbPe
                        (rotacao.getRotacaoEfetiva())) {
                    textView5.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
                    textView5.setText(rotacao.getRotacaoEfetiva());
                } else {
                    // qualquer texto PB ou PE escreve em vermelho
                    textView5.setTextColor(ContextCompat.getColor(this, R.color.vermelho_2));
                    textView5.setText(rotacao.getRotacaoEfetiva());
                }

            } else if (rotacao.getRotacaoDefault().equalsIgnoreCase("S")) {
	        /*
	         * -------- LIDA ESCALAS SUPRAS ---------------------
	         */
                if (utilizador.getIsEsclSupras() == 1) {
                    // Users with a supra scale (getIsEsclSupras() == 1) see no prefix; everyone
                    // else sees "Supra >> ".
                    textView4.setText("");
                } else {
                    textView4.setTextColor(ContextCompat.getColor(this, R.color.azul_16));
                    textView4.setText("Supra >> ");
                }

                // verifica se trata-se de um descanso alterado ou Outros Feriados
                if (is_outra_rotacao) {
                    // The two full PB/PE labels are drawn in red, "D" is shown as green "Descanso"
                    // and other "outra rotação" values in white.
                    if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("PB (Descansos Alterados)")
                            || rotacao.getRotacaoEfetiva().equalsIgnoreCase("PE (Outros Feriados)")) {
                        // qualquer texto PB ou PE escreve em vermelho
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.vermelho_2));
                        textView5.setText(rotacao.getRotacaoEfetiva());
                    } else if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("D")) {
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.verde_1));
                        textView5.setText("Descanso");
                    } else {
                        // troca outras rotações para branco
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
                        textView5.setText(rotacao.getRotacaoEfetiva());
                    }
                } else { // não é outra rotação
                    if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("D")) {
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.verde_1));
                        textView5.setText("Descanso");
                    } else {
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
                        textView5.setText(rotacao.getRotacaoEfetiva());
                    }
                }

            } else { // OUTRAS ROTAÇÕES POR DEFEITO ***********************************

                // For any other default, the prefix is the default itself. For example, a default
                // "12" with effective "D" shows "12 >> " and a green "Descanso".
                if (utilizador.getIsEsclSupras() == 1) {
                    textView4.setText("");
                } else {
                    textView4.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
                    textView4.setText(rotacao.getRotacaoDefault() + " >> ");
                }

                // verifica se trata-se de um descanso alterado ou Outros Feriados
                if (is_outra_rotacao) {
                    if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("PB (Descansos Alterados)")
                            || rotacao.getRotacaoEfetiva().equalsIgnoreCase("PE (Outros Feriados)")) {
                        // qualquer texto PB ou PE escreve em vermelho
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.vermelho_2));
                        textView5.setText(rotacao.getRotacaoEfetiva());
                    } else if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("D")) {
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.verde_1));
                        textView5.setText("Descanso");
                    } else {
                        // troca outras rotações para branco
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
                        textView5.setText(rotacao.getRotacaoEfetiva());
                    }
                } else { // não é outra rotação
                    if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("D")) {
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.verde_1));
                        textView5.setText("Descanso");
                    } else {
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
                        textView5.setText(rotacao.getRotacaoEfetiva());
                    }
                }

            }
        } // FIM DA VERIFICAÇÃO SE A ROTAÇÃO EFETIVA DIFERE DA ROTAÇÃO POR DEFEITO

        // feriado trabalhado, PB ou PE escreve em vermelho
        if (tipoDia.equals("F") && ApoioRotacoes.isFeriadoTrabalhado(rotacao)
                || rotacao.getComplRotEfetiva().equals("PB") ||
                rotacao.getComplRotEfetiva().equals("PE")) {
            // Since && binds tighter than ||, the red override applies to a worked holiday or to a
            // PB/PE complement, whatever colour was chosen above. The complement must be non-null
            // here.
            textView5.setTextColor(ContextCompat.getColor(this, R.color.vermelho_2));
        }

        // "Outra rotação" values show the day number and day type in brackets. For example, "3"
        // and "F" give "(3F)". Other rotations show their own weekday list.
        if (is_outra_rotacao) {
            // MOSTRA O DIA DA SEMANA E O TIPO DE DIA
            textView6.setText("(" + rotacao.getNumeroStringDiaSemana() + rotacao.getTipoDia() + ")");
        } else {
            // apresenta os dias da semana da rotação
            textView6.setText(rotacao.getDiasSemana());
        }

    }

    // --------------------------------------------------------------------------------------
    //   IMPRIME LOCAIS E HORAS DE ENTRADA E SAÍDA
    // --------------------------------------------------------------------------------------
    private void imprimeEntradaSaida() {

        // Each of the four values treats "***" as blank and must be non-null, since equals is
        // called on it directly.
        if (!rotacao.getLocalEntrada().equals("***")) {
            textView13.setText(rotacao.getLocalEntrada());
        } else {
            textView13.setText("");
        }

        if (!rotacao.getHoraEntrada().equals("***")) {
            textView14.setText(rotacao.getHoraEntrada());
        } else {
            textView14.setText("");
        }

        if (!rotacao.getLocalSaida().equals("***")) {
            textView15.setText(rotacao.getLocalSaida());
        } else {
            textView15.setText("");
        }

        if (!rotacao.getHoraSaida().equals("***")) {
            textView16.setText(rotacao.getHoraSaida());
        } else {
            textView16.setText("");
        }

    }

}
