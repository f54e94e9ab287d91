/*
 * Edits one calendar day's work rotation and handles everything this screen's dialogs and child
 * screens send back. A single result handler branches on the request code. Two branches copy a
 * chosen rotation's fields into the shared rotacao object and mirror them into diasMesApoio for
 * following dates unless modoDatasPosteriores is set. They then redraw the views, ask whether to
 * keep the existing service text, save, and optionally repeat the choice over later days in
 * background tasks. Other branches refresh the rotation from a returned copy, update the photo and
 * event icons, raise note flags held in FragmentMain, or report permission states. When no valid
 * rotation comes back, the rotation dialog is reopened with the same bundle of day and user data.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioBaseDados;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioPermissoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.Foto;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoes;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;
import welrovo.vitor.meu_calendario_cp.sql.FotosSQL;

/**
 * Activity that owns the day being edited. Besides the results handled below, it receives
 * PDF-download, double-rotation and message callbacks through the interfaces it implements.
 */
public class EditaRotacaoActivity extends AppCompatActivity implements DownloadFicheiroPdfTasck.Callback, DialogRotacoesDuplas.Callback, MensagensCallback {

    // &&&&& Variáveis globais &&&&&
    public static boolean modoDatasPosteriores;

    /**
     * The day being edited. Every branch writes its fields here, the print methods read it and
     * gravaRotacaoBD saves it.
     */
    private Rotacao rotacao;
    /**
     * Companion rotation for the following dates. It receives the rotation, exit place, rest,
     * scale, service and colour values only when modoDatasPosteriores is false.
     */
    private Rotacao diasMesApoio;
    /**
     * Second half of a composite rotation whose number contains '/'. It is cleared when a plain
     * number is chosen and replaced when a result carries one.
     */
    private Rotacao rotacaoDupla;

    private Utilizador utilizador;

    /**
     * Set from the photo screen's result; only a true value makes the photo icon be re-evaluated.
     */
    private boolean escolhidaFoto;

    /**
     * Colour table passed, with the entry hour, to turnoTrabalhoVerificaEntrada to derive the
     * shift colour of both rotations.
     */
    private int[] arrayCorTurnos;
    /**
     * When true, the code returned by RotacoesEscalas.capturaCodigoCP is appended to the service
     * text. It is reloaded from preferences before every other-rotation result.
     */
    private boolean imprimirCodigoCP;

    /**
     * Calendar day being edited. It is forwarded to the rotation dialog and used for the yearly
     * leave count and the event lookup.
     */
    private int dia, mes, ano;

    /**
     * Copied from the note screen's result and used only to choose which FragmentMain flag to
     * raise.
     */
    private boolean adicionadaNotaSlid;
    /**
     * Raised whenever a rotation is applied; the note result overwrites it with its own value.
     */
    private boolean atualizaViewPager;
    /**
     * Ticked exactly when the rotation's observations hold text other than the '***' placeholder.
     */
    private CheckBox checkBox2;
    /**
     * Key of the day: used to delete the stored entry, to look up its photo and to refresh the
     * widget.
     */
    private String dataTrabalho;
    private String descriEvento;
    private String escalaTrocaServico;
    private String escalaVersao;
    /**
     * Options menu whose prevention item gets a new icon; it must already hold the menu when a
     * workshop prevention result arrives.
     */
    private Menu iconMenu;
    /**
     * Photo indicator: shows the second camera icon when a photo exists for the day.
     */
    private ImageView imageView1;
    /**
     * Event indicator: shows the second note icon when the day has a personal event description.
     */
    private ImageView imageView3;
    /**
     * Taken from the numbered-rotation result. When true, the choice is stored as a service
     * exchange instead of overwriting rotacao.
     */
    private boolean isTrocaServico;
    /**
     * Together with posicaoNovoServico, records how the new service text was merged: false with -1
     * means replaced, true with 0 means new text above, true with 1 means new text below.
     */
    private boolean manterServicoAnterior;
    private int posicaoNovoServico;
    /**
     * Raised together with rotacaoAlterada whenever a change is made in later-dates mode.
     */
    private boolean rotPostRefixada;
    /**
     * Forwarded to the rotation dialog each time it is reopened. Each result payload overwrites it
     * with its own value.
     */
    private boolean rotacaoAlterada;
    /**
     * Weekdays string of the numbered rotation chosen last.
     */
    private String rotacaoDiasSemana;
    /**
     * Rotation number, scale and service of a pending service exchange, kept in fields so they
     * outlive the result call.
     */
    private String rotacaoTrocaServico;
    /**
     * Week value copied into rotacao on every applied choice.
     */
    private String semana;
    /**
     * Existing service text merged with the new one when the user keeps the existing content.
     */
    private String servicoAnterior;
    /**
     * Service text last printed; reused to redraw the view after an event edit.
     */
    private String servicoSemHoras;
    private String servicoTrocaServico;
    /**
     * Read for the imprimirCodigoCP preference.
     */
    private SharedPreferences sharedpreferences;
    /**
     * Shows the escalaVersao of the rotation applied last.
     */
    private TextView toolbar_subtitle;


    // Trata o resultado das atividades e diálogos abertos a partir deste ecrã
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Keeps the base class's result handling before the request codes are matched.
        super.onActivityResult(requestCode, resultCode, data);

        // Other-rotation result (for example Formação, Férias, Descanso or Prevenção). The payload
        // is read and copied into rotacao and diasMesApoio, then shown. It is saved once the user
        // decides about the existing service text.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            // *** Alterar a rotação, e se for sequencialmente continuar até a data fúncional ***

            // Caso tenha alterada a preferência para imprimir o código CP
            if (sharedpreferences.contains("imprimirCodigoCP")) {
                // When the key is absent the field keeps its current value.
                imprimirCodigoCP = sharedpreferences.getBoolean("imprimirCodigoCP", false);
            }

            // Obter de volta os dados do diálogo
            final Bundle extras = data.getExtras();

            // Verificar se foi selecionada uma rotação válida
            boolean escolhidaRotacao = extras.getBoolean("escolhidaRotacao");

            // A false flag means nothing valid was chosen; the else branch then reopens the
            // rotation dialog.
            if (escolhidaRotacao) {
                // Locking orientation stops a screen rotation from recreating the activity while
                // the dialogs and tasks started below are pending.
                ApoioEcran.bloqueiaOrientacaoEcran(this);

                // Atualiza a Activity seguinte
                atualizaViewPager = true;

                // Determina a rotação fixa de forma permanente
                if (modoDatasPosteriores) {
                    // In later-dates mode the stored entry for dataTrabalho is deleted and the
                    // rotation is refixed with 2, the value used here for other rotations;
                    // numbered rotations use 1.
                    ApoioBaseDados.eliminaDataTrabalho(this, dataTrabalho);
                    rotacao.setDataRefixada(2);
                    rotPostRefixada = true;
                    rotacaoAlterada = true;
                }

                // Caso venha ativada deve ser desativada
                manterServicoAnterior = false;
                // Back to the replace state (false, -1); the answer buttons below set it again if
                // the old text is kept.
                posicaoNovoServico = -1;

                // Obter de volta os dados alterados na rotação
                final String outraRotacao = extras.getString("outraRotacao");
                final String servico = extras.getString("servico");


                // Recolher o nome da formação e acrescentar ao servico,
                // caso a rotação seja de formação
                StringBuilder sbServico = new StringBuilder();
                sbServico.append(servico);

                // For training rotations a non-empty tipoFormacao is appended in parentheses after
                // two spaces. For example, service 'Curso' with type 'Base' gives 'Curso  (Base)'.
                // With imprimirCodigoCP set, the code then follows after one more space.
                if (outraRotacao.equalsIgnoreCase("Forma\u00e7\u00e3o")|| outraRotacao.equalsIgnoreCase("Formador Eventual")) {
                    // Recolher o nome da formação
                   String tipoFormacao = extras.getString("tipoFormacao");

                   if (tipoFormacao!=null && tipoFormacao.length() > 0 ) {
                       sbServico.append("  (" + tipoFormacao + ")");
                   }

                }

                if (imprimirCodigoCP) {
                    sbServico.append(" " + RotacoesEscalas.capturaCodigoCP(outraRotacao));
                }

                final String servico2 = sbServico.toString();

                final String diasSemana, dataEntrada, dataSaida;

                final String localEntrada , horaMinutosEntada ,localSaida , horaMinutosSaida ,
                        repousoSede , repousoFora ,horasTrabalho;

                final String observacoes , escalaEfetiva, contabilizacoes, complRotEfetiva;

                final int registRotSequencialmente, registRotSequencQtd;

                final int feriasQtd;

                // Verificar se trabalho se inicia em dia anterior
               final boolean iniciaDiaAnterior = extras.getBoolean("iniciaDiaAnterior");

                dataEntrada = extras.getString("dataEntrada");
                dataSaida =  extras.getString("dataSaida");
                contabilizacoes = extras.getString("contabilizacoes");
                complRotEfetiva = extras.getString("complRotEfetiva");

                diasSemana = extras.getString("diasSemana") ;

                localEntrada = extras.getString("localEntrada") ;

                horaMinutosEntada = extras.getString("horaMinutosEntada") ;
                localSaida = extras.getString("localSaida") ;
                horaMinutosSaida = extras.getString("horaMinutosSaida") ;
                repousoSede = extras.getString("repousoSede") ;
                repousoFora =extras.getString("repousoFora") ;
                horasTrabalho =extras.getString("horasTrabalho");
                observacoes =extras.getString("observacoes");
                escalaEfetiva = extras.getString("escalaEfetiva");
                escalaVersao = extras.getString("escalaVersao");

                // A value of 1 repeats the choice over later days with the flag false, and 2 with
                // it true. Any other value saves this day only.
                registRotSequencialmente =extras.getInt("registRotSequencialmente");
                registRotSequencQtd =extras.getInt("registRotSequencQtd");

                String servico3 = servico2;

                // Number of leave days to register when Férias was chosen.
                feriasQtd = extras.getInt("feriasQtd");

                rotacaoAlterada = extras.getBoolean("rotacaoAlterada");


                // *** Alterar a rotação ***
                rotacao.setDataEntrada(dataEntrada);
                rotacao.setDataSaida(dataSaida);

                // The previous rotation and scale are captured here, before the setters below
                // overwrite them.
                String rotEftAnterior =rotacao.getRotacaoEfetiva();
                String escalaEftAnterior =rotacao.getEscalaEfetiva();

                // The '<' prefix marks a rotation that starts on the previous day; a char plus a
                // String concatenates, so '<' + 'Descanso' gives '<Descanso'. Férias is stored as
                // Licença, and any other choice is stored as given.
                if (iniciaDiaAnterior) {
                    rotacao.setRotacaoEfetiva('<' + outraRotacao);
                }else if(outraRotacao.equals("F\u00e9rias")){
                    rotacao.setRotacaoEfetiva("Licen\u00e7a");
                }else {
                    rotacao.setRotacaoEfetiva(outraRotacao);
                }

                // Dado que a escala de base que não possui descansos, quando estes estão em curso
                // a rotação irá tornar-se refixada, caso tivesse sido escolhido
                // um Turno Rotativo
                if (ApoioEscalas.isEscalaSemDescansosID(utilizador.getEscalaID()) && outraRotacao.equals("Descanso")
                        && rotacao.getRotacaoDefault().equals("S")) {
                    // On a scale without rests, a Descanso chosen over default 'S' replaces both
                    // the default and the effective value, so the two agree afterwards.
                    // diasMesApoio gets the same change only outside later-dates mode.
                    rotacao.setRotacaoDefault(outraRotacao);
                    rotacao.setRotacaoEfetiva(outraRotacao);

                    if (!modoDatasPosteriores) {
                        diasMesApoio.setRotacaoDefault(outraRotacao);
                        diasMesApoio.setRotacaoEfetiva(outraRotacao);
                    }
                }

                // Missing fields fall back to placeholders: '***' for places, rest away, hours and
                // weekdays, and 'x' for rest at base. Entry and exit hours are taken as they come.
                if (localEntrada != null) {
                    rotacao.setLocalEntrada(localEntrada);
                } else {
                    rotacao.setLocalEntrada("***");
                }
                rotacao.setHoraEntrada(horaMinutosEntada);

                if (localSaida != null) {
                    rotacao.setLocalSaida(localSaida);
                } else {
                    rotacao.setLocalSaida("***");
                }
                rotacao.setHoraSaida(horaMinutosSaida);

                if (repousoSede != null) {
                    rotacao.setRepousoSede(repousoSede);
                } else {
                    rotacao.setRepousoSede("x");
                }

                if (repousoFora != null) {
                    rotacao.setRepousoFora(repousoFora);
                } else {
                    rotacao.setRepousoFora("***");
                }

                // A returned observation replaces the old one and drives the checkbox. With none
                // returned, real existing text is reset to '***' and unticked, while a null or
                // '***' value is left unchanged.
                if (observacoes != null) {
                    rotacao.setObservacoes(observacoes);

                    if (rotacao.getObservacoes()!=null &&!rotacao.getObservacoes().equals("***")) {
                        checkBox2.setChecked(true);
                    }else {
                        checkBox2.setChecked(false);
                    }
                }else if (rotacao.getObservacoes()!=null && !rotacao.getObservacoes().equalsIgnoreCase("***")) {
                    rotacao.setObservacoes("***");
                    checkBox2.setChecked(false);
                }

                if (horasTrabalho != null) {
                    rotacao.setHorasTrabalho(horasTrabalho) ;
                } else {
                    rotacao.setHorasTrabalho("***") ;
                }

                // Without a returned scale, the user's initial scale is used.
                if (escalaEfetiva != null) {
                    rotacao.setEscalaEfetiva(escalaEfetiva);
                } else {
                    rotacao.setEscalaEfetiva(utilizador.getEscalaInicial());
                }

                rotacao.setSemana(semana);

                if (diasSemana != null) {
                    rotacao.setDiasSemana(diasSemana);
                } else {
                    rotacao.setDiasSemana("***");
                }

                // Counts are overwritten only when returned; an existing value survives, and only
                // a null one becomes '***'.
                if (contabilizacoes!=null) {
                    rotacao.setContabilizacoes(contabilizacoes);
                }else {
                    if (rotacao.getContabilizacoes()==null){
                        rotacao.setContabilizacoes("***");
                    }
                }

                // *** Salvaguardar as informações da formação ***
                if (complRotEfetiva != null){
                    // Training details go to both objects regardless of mode, unlike most other
                    // diasMesApoio updates.
                    rotacao.setComplRotEfetiva(complRotEfetiva);
                    diasMesApoio.setComplRotEfetiva(complRotEfetiva);
                }else {
                    rotacao.setComplRotEfetiva("***");
                    diasMesApoio.setComplRotEfetiva("***");
                }

                // Prevenção nas escalas das oficinas
                if (outraRotacao.equals("Preven\u00e7\u00e3o") && ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
                    // Only this day's rotation gets 'P' here; the mirror gets it further down,
                    // after being reset.
                    rotacao.setOutrasContabiliz("P");

                    MenuItem item = iconMenu.findItem(R.id.emef_prevencao);
                    item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_2));
                }

                // The colour is derived from the entry hour next, so the hour must already be set.
                // Driving costs are then recomputed from the completed rotation.
                rotacao.setEscalaVersao(escalaVersao);

                // Atualizar a cor do Grafismo no Calendário e no seu rodapé
                rotacao.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(rotacao.getHoraEntrada(), arrayCorTurnos));

                // Actualiza eventualmente os custos de condução da rotação
                RotacoesEscalas.registaKmMinutosConducaoRevisao(rotacao, utilizador.getEscalaID());

                // Guarda os dados das datas posteriores
                // quando esta variável é falsa
                if (!modoDatasPosteriores){
                    // Mirror for following dates: the effective number keeps the '<' marker, the
                    // exit place is copied, rests are reset to 'x' and '***', and both scales take
                    // this day's default scale rather than the effective one.
                    if (iniciaDiaAnterior) {
                        diasMesApoio.setRotacaoEfetiva('<' + outraRotacao);
                    } else {
                        diasMesApoio.setRotacaoEfetiva(outraRotacao);
                    }

                    if (localSaida != null) {
                        diasMesApoio.setLocalSaida(localSaida);
                    } else {
                        diasMesApoio.setLocalSaida("***");
                    }
                    diasMesApoio.setRepousoSede("x");
                    diasMesApoio.setRepousoFora("***");

                    diasMesApoio.setEscalaDefault(rotacao.getEscalaDefault());
                    diasMesApoio.setEscalaEfetiva(rotacao.getEscalaDefault());

                    // Reset first, so that only workshop prevention leaves 'P' on the mirror.
                    diasMesApoio.setOutrasContabiliz("***") ;

                    // Copiar o tipo de contabilização das Oficinas
                    if (outraRotacao.equals("Preven\u00e7\u00e3o") && ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
                        diasMesApoio.setOutrasContabiliz("P");
                    }

                    // Atualizar a cor do Grafismo no Calendário e no seu rodapé
                    diasMesApoio.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(rotacao.getHoraEntrada(), arrayCorTurnos));
                }

                // The composed text is set now; the answer buttons below may replace it with a
                // merged text before saving.
                rotacao.setServico(servico3);

                // Atualiza a rotação
                imprimeNumeroRotacao();
                // Views are redrawn from rotacao before the question is asked, so the new rotation
                // is visible while answering.
                imprimeEntradaSaida();
                imprimeRepouso();

                // Atualiza o subtítulo da Toolbar, caso tenha mudado a rotação
                toolbar_subtitle.setText(escalaVersao);

                // Verifica se foram escolhidas as Férias ou outra Rotação
                if (outraRotacao.equals("F\u00e9rias")) {
                    // Alterar o serviço
                    StringBuilder servicoSB = new StringBuilder();
                    // Leave always uses the fixed text 'Licença (Férias)' and discards the
                    // composed and old service without asking.
                    servicoSB.append("Licen\u00e7a (F\u00e9rias)");

                    rotacao.setServico(servicoSB.toString());

                    if (!modoDatasPosteriores) {
                        diasMesApoio.setServico(servicoSB.toString());
                    }

                    servicoSemHoras = servicoSB.toString();
                    imprimeTextViewServico(servicoSemHoras);
                    // Saved before the leave task starts. The task receives the requested quantity
                    // and the leave already taken in year ano.
                    gravaRotacaoBD(false, false);

                    // Quantidade de licenças já gozadas no ano
                    float feriasGozadas = ApoioRotacoes.capturaQuantidadeLicencasJaGozadas(this, ano);

                    // Registar sequencialmente as Férias
                    new FixaFeriasSequencialmente(feriasQtd , feriasGozadas).execute();
                } else {
                    // Questionar se manter o texto existente
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                    // Non-cancelable, so saving and any repetition happen only after a button is
                    // pressed. The positive button carries 'Não' (replace) and the negative button
                    // carries 'Sim' (keep).
                    builder.setMessage("Manter conteúdo existente? ");

                    builder.setCancelable(false);
                    builder.setPositiveButton("Não", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            StringBuilder servicoSB = new StringBuilder();
                            // Replace: the new text alone, with the merge state left at false and
                            // -1.
                            servicoSB.append(servico3);

                            rotacao.setServico(servicoSB.toString());

                            if (!modoDatasPosteriores) {
                                diasMesApoio.setServico(servicoSB.toString());
                            }

                            servicoSemHoras = servicoSB.toString();
                            imprimeTextViewServico(servicoSemHoras);
                            gravaRotacaoBD(false, false);


                            // 1 repeats with false and 2 with true; other values save just this
                            // day.
                            if (registRotSequencialmente == 1) {

                                // Registar sequencialmente a Rotação
                                new FixaOutraRotacaoSequencialmente(extras, registRotSequencQtd, false).execute();
                            } else if (registRotSequencialmente == 2) {

                                // Registar sequencialmente a Rotação
                                new FixaOutraRotacaoSequencialmente(extras, registRotSequencQtd, true).execute();
                            }
                        }
                    });

                    builder.setNegativeButton("Sim", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            StringBuilder servicoSB =new StringBuilder();

                            if (servico3.startsWith("PB (Descansos Alterados)")){
                                servicoSB.append("Rotação: "+rotEftAnterior+" "+ escalaEftAnterior +"\n\n").append(servicoAnterior+"\n");
                            }else {
                                // Questiona onde colocar as novas informações
                                AlertDialog.Builder builder = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                                // A second non-cancelable question decides the order of the old
                                // and new text.
                                builder.setMessage("Posição do novo conteúdo?");

                                builder.setCancelable(false);
                                builder.setNegativeButton("A baixo do existente", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        manterServicoAnterior = true;
                                        // Below: old text, an empty line, then the new text; old
                                        // 'A' and new 'B' give A, blank line, B, recorded as
                                        // position 1.
                                        posicaoNovoServico = 1;

                                        servicoSB.append(servicoAnterior + "\n\n");
                                        servicoSB.append(servico3);

                                        rotacao.setServico(servicoSB.toString());

                                        if (!modoDatasPosteriores) {
                                            diasMesApoio.setServico(servicoSB.toString());
                                        }

                                        servicoSemHoras = servicoSB.toString();
                                        imprimeTextViewServico(servicoSemHoras);
                                        gravaRotacaoBD(false, false);


                                        // Same repetition rule: 1 passes false, 2 passes true.
                                        if (registRotSequencialmente == 1) {

                                            // Registar sequencialmente a Rotação
                                            new FixaOutraRotacaoSequencialmente(extras, registRotSequencQtd, false).execute();
                                        } else if (registRotSequencialmente == 2) {

                                            // Registar sequencialmente a Rotação
                                            new FixaOutraRotacaoSequencialmente(extras, registRotSequencQtd, true).execute();
                                        }
                                    }
                                });
                                builder.setPositiveButton("A cima do existente", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        manterServicoAnterior = true;
                                        // Above: new text, an empty line, then the old text,
                                        // recorded as position 0.
                                        posicaoNovoServico = 0;

                                        servicoSB.append(servico3 + "\n\n");
                                        servicoSB.append(servicoAnterior);

                                        rotacao.setServico(servicoSB.toString());

                                        if (!modoDatasPosteriores) {
                                            diasMesApoio.setServico(servicoSB.toString());
                                        }

                                        servicoSemHoras = servicoSB.toString();
                                        imprimeTextViewServico(servicoSemHoras);
                                        gravaRotacaoBD(false, false);

                                        // Same repetition rule as in the other answers.
                                        if (registRotSequencialmente == 1) {

                                            // Registar sequencialmente a Rotação
                                            new FixaOutraRotacaoSequencialmente(extras, registRotSequencQtd, false).execute();
                                        } else if (registRotSequencialmente == 2) {

                                            // Registar sequencialmente a Rotação
                                            new FixaOutraRotacaoSequencialmente(extras, registRotSequencQtd, true).execute();
                                        }
                                    }
                                });
                                builder.show();
                            }
                        }
                    });
                    builder.show();
                }
            } else {
                // No valid rotation: the rotation dialog is reopened with the current rotation,
                // day and user settings. commitAllowingStateLoss avoids the exception a plain
                // commit throws once state has been saved.
                Bundle outrabundlePrincipal = new Bundle();
                outrabundlePrincipal.putParcelable("rotacao", rotacao);
                outrabundlePrincipal.putInt("dia", dia);
                outrabundlePrincipal.putInt("mes", mes);
                outrabundlePrincipal.putInt("ano", ano);
                outrabundlePrincipal.putString("dataTrabalho", dataTrabalho);
                outrabundlePrincipal.putString("escalaInicial", utilizador.getEscalaInicial());
                outrabundlePrincipal.putInt("colaboradorID", utilizador.getColaboradorID());
                outrabundlePrincipal.putInt("escalaID", utilizador.getEscalaID());
                outrabundlePrincipal.putString("dataReferencia", utilizador.getDataReferencia());
                outrabundlePrincipal.putInt("rotSemReferencia", utilizador.getRotSemReferencia());

                // Determinar se o colaborador usa a rotação fixa
                outrabundlePrincipal.putString("rotacaoFixa", utilizador.getRotacaoFixa());

                outrabundlePrincipal.putBoolean("rotacaoAlterada", rotacaoAlterada);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(DialogRotacoes.criaInstancia(outrabundlePrincipal), null);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }


        else if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            // *** Alterar a rotação, e se for sequencialmente continuar até a data fúncional ***

            // Obter de volta os dados do diálogo
            final Bundle extras = data.getExtras();

            // Verificar se foi selecionada uma rotação válida
            boolean escolhidaRotacao = extras.getBoolean("escolhidaRotacao");

            // Dados referentes à rotação base
            boolean carregaRotDefault=extras.getBoolean("carregaRotDefault");

            // Dados referentes à rotação dupla
            boolean isRotDupla=extras.getBoolean("isRotDupla");

            // Numbered-rotation result; carregaRotDefault and isRotDupla decide whether rotacao
            // and rotacaoDupla are replaced by the copies in the payload.
            if (escolhidaRotacao) {
                ApoioEcran.bloqueiaOrientacaoEcran(this);

                // Atualiza a Activity seguinte
                atualizaViewPager = true;

                // Determina a rotação fixa de forma permanente
                if (modoDatasPosteriores ) {
                    ApoioBaseDados.eliminaDataTrabalho(this, dataTrabalho);
                    // Numbered rotations are refixed with 1, other rotations with 2.
                    rotacao.setDataRefixada(1);
                    rotPostRefixada = true;
                    rotacaoAlterada = true;
                }

                // Caso venha ativada deve ser desativada
                manterServicoAnterior = false;
                posicaoNovoServico = -1;

                // Obter de volta os dados alterados na rotação
                String numeroRotacaoEscolhida = extras.getString("numeroRotacaoEscolhida");
                final String dataEntrada, dataSaida;

                final String localEntrada , horaMinutosEntada ,servico,localSaida;
                final String horaMinutosSaida , repousoSede, repousoFora, horasTrabalho;

                final String observacoes , escalaEfetiva;

                final int registRotSequencialmente, registRotSequencQtd;

                rotacaoDiasSemana = extras.getString("rotacaoDiasSemana") ;
                dataEntrada = extras.getString("dataEntrada");

                dataSaida = extras.getString("dataSaida");

                localEntrada = extras.getString("localEntrada") ;
                horaMinutosEntada = extras.getString("horaEntrada") ;
                servico = extras.getString("servico");
                localSaida = extras.getString("localSaida") ;
                horaMinutosSaida = extras.getString("horaSaida");
                horasTrabalho =extras.getString("horasTrabalho");
                repousoSede = extras.getString("repousoSede") ;
                repousoFora =extras.getString("repousoFora") ;
                observacoes =extras.getString("observacoes");
                escalaEfetiva = extras.getString("escalaEfetiva");
                escalaVersao = extras.getString("escalaVersao");

                registRotSequencialmente =extras.getInt("registRotSequencialmente");
                registRotSequencQtd =extras.getInt("registRotSequencQtd");

                // The payload's value replaces the true set above in later-dates mode; the same
                // happens in the other-rotation branch.
                rotacaoAlterada = extras.getBoolean("rotacaoAlterada");

                isTrocaServico =extras.getBoolean("isTrocaServico");


                // Carregar a rotação e a rotação dupla que vêm no extra
                if (carregaRotDefault) {
                    // With carregaRotDefault, the payload's rotation replaces rotacao and keeps
                    // its own effective number. rotacaoDupla comes from the payload for a double
                    // rotation, is cleared when the chosen number has no '/', and is otherwise
                    // kept.
                    rotacao = extras.getParcelable("rotacao");

                    if (isRotDupla) {
                        rotacaoDupla = extras.getParcelable("rotacaoDupla");
                    }else {
                        if (!numeroRotacaoEscolhida.contains("/")){
                            rotacaoDupla = null;
                        }
                    }
                } else {
                    // Without carregaRotDefault, only a double rotation brings new objects;
                    // otherwise rotacao stays and receives the chosen number below.
                    if (isRotDupla) {
                        rotacao = extras.getParcelable("rotacao");
                        rotacaoDupla = extras.getParcelable("rotacaoDupla");
                    }else {
                        if (!numeroRotacaoEscolhida.contains("/")) {
                            rotacaoDupla = null;
                        }
                    }
                }


                Log.i("Berny", "numeroRotacaoEscolhida: " + numeroRotacaoEscolhida);
                Log.i("Berny", "isTrocaServico: " + isTrocaServico);
                Log.i("Berny", "escalaEfetiva : " + escalaEfetiva);

                // Held in a local that is never reassigned, so the dialog listeners can capture
                // it.
                String servico2 = servico;

                // Not an exchange: fields are overwritten from the payload without placeholders,
                // and counts and training details are always reset to '***'.
                if (!isTrocaServico) {
                    // *** Alterar a rotação ***
                    if (!carregaRotDefault) {
                        rotacao.setRotacaoEfetiva(numeroRotacaoEscolhida);
                    }

                    rotacao.setDataEntrada(dataEntrada);
                    rotacao.setDataSaida(dataSaida);

                    rotacao.setDiasSemana(rotacaoDiasSemana);

                    rotacao.setLocalEntrada(localEntrada);
                    rotacao.setHoraEntrada(horaMinutosEntada);

                    rotacao.setServico(servico);

                    rotacao.setLocalSaida(localSaida);
                    rotacao.setHoraSaida(horaMinutosSaida);
                    rotacao.setHorasTrabalho(horasTrabalho) ;

                    rotacao.setRepousoSede(repousoSede);
                    rotacao.setRepousoFora(repousoFora);

                    rotacao.setObservacoes(observacoes);

                    rotacao.setEscalaEfetiva(escalaEfetiva);

                    rotacao.setSemana(semana);

                    rotacao.setContabilizacoes("***");

                    // Limpa informações da formação
                    rotacao.setComplRotEfetiva("***");

                    rotacao.setEscalaVersao(escalaVersao);

                    // Atualizar a cor do Grafismo no Calendário e no seu rodapé
                    rotacao.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(rotacao.getHoraEntrada(), arrayCorTurnos));

                    // Actualiza eventualmente os custos de condução da rotação
                    RotacoesEscalas.registaKmMinutosConducaoRevisao(rotacao, utilizador.getEscalaID());

                    // Null observations become '***'; the checkbox is ticked only for real text.
                    if (rotacao.getObservacoes() != null) {
                        if (!rotacao.getObservacoes().equals("***")) {
                            checkBox2.setChecked(true);
                        } else {
                            checkBox2.setChecked(false);
                        }
                    } else {
                        rotacao.setObservacoes("***");
                        checkBox2.setChecked(false);
                    }


                    // Guarda os dados das datas posteriores
                    // quando esta variável é falsa
                    if (!modoDatasPosteriores) {
                        // The mirror takes the chosen number, exit place, rests, effective scale,
                        // service and colour.
                        diasMesApoio.setRotacaoEfetiva(numeroRotacaoEscolhida);
                        diasMesApoio.setLocalSaida(localSaida);
                        diasMesApoio.setRepousoSede(repousoSede);
                        diasMesApoio.setRepousoFora(repousoFora);

                        diasMesApoio.setEscalaEfetiva(escalaEfetiva);

                        diasMesApoio.setServico(servico2);

                        diasMesApoio.setComplRotEfetiva("***") ;

                        // Atualizar a cor do Grafismo no Calendário e no seu rodapé
                        diasMesApoio.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(rotacao.getHoraEntrada(), arrayCorTurnos));
                    }

                    // Atualiza a rotação
                    imprimeNumeroRotacao();
                    // Redrawn before the question, as in the other-rotation branch.
                    imprimeEntradaSaida();
                    imprimeRepouso();

                    // Atualiza o subtítulo da Toolbar, caso tenha mudado a rotação
                    toolbar_subtitle.setText(escalaVersao);

                    // Questionar se manter o texto existente
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                    // 'Não' keeps the payload service already set in rotacao; it only prints and
                    // saves it.
                    builder.setMessage("Manter conteúdo existente?").setCancelable(false)
                            .setPositiveButton("Não", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    servicoSemHoras = servico2;
                                    imprimeTextViewServico(servicoSemHoras);
                                    gravaRotacaoBD(false, false);

                                    // Repetition uses the chosen number and effective scale; 1
                                    // passes false, 2 passes true.
                                    if (registRotSequencialmente == 1) {

                                        // Registar sequencialmente a Rotação
                                        new FixaRotacaoSequencialmente(numeroRotacaoEscolhida, escalaEfetiva, registRotSequencQtd, false).execute();
                                    } else if (registRotSequencialmente == 2) {

                                        // Registar sequencialmente a Rotação
                                        new FixaRotacaoSequencialmente(numeroRotacaoEscolhida, escalaEfetiva, registRotSequencQtd, true).execute();
                                    }
                                }
                            })
                            .setNegativeButton("Sim", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    StringBuilder servicoSB = new StringBuilder();

                                    // Questiona onde colocar as novas informações
                                    AlertDialog.Builder builder = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                                    builder.setMessage("Posição do novo conteúdo?");

                                    builder.setCancelable(false);
                                    builder.setNegativeButton("A baixo do existente", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            manterServicoAnterior = true;
                                            posicaoNovoServico = 1;

                                            // Below the old text, recorded as position 1.
                                            servicoSB.append(servicoAnterior + "\n\n");
                                            servicoSB.append(servico2);

                                            rotacao.setServico(servicoSB.toString());

                                            if (!modoDatasPosteriores) {
                                                diasMesApoio.setServico(servicoSB.toString());
                                            }

                                            servicoSemHoras = servicoSB.toString();
                                            imprimeTextViewServico(servicoSemHoras);
                                            gravaRotacaoBD(false, false);


                                            if (registRotSequencialmente == 1) {

                                                // Registar sequencialmente a Rotação
                                                new FixaRotacaoSequencialmente(numeroRotacaoEscolhida, escalaEfetiva, registRotSequencQtd, false).execute();
                                            } else if (registRotSequencialmente == 2) {

                                                // Registar sequencialmente a Rotação
                                                new FixaRotacaoSequencialmente(numeroRotacaoEscolhida, escalaEfetiva, registRotSequencQtd, true).execute();
                                            }
                                        }
                                    });
                                    builder.setPositiveButton("A cima do existente", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            manterServicoAnterior = true;
                                            posicaoNovoServico = 0;

                                            // Above the old text, recorded as position 0.
                                            servicoSB.append(servico2 + "\n\n");
                                            servicoSB.append(servicoAnterior);

                                            rotacao.setServico(servicoSB.toString());

                                            if (!modoDatasPosteriores) {
                                                diasMesApoio.setServico(servicoSB.toString());
                                            }

                                            servicoSemHoras = servicoSB.toString();
                                            imprimeTextViewServico(servicoSemHoras);
                                            gravaRotacaoBD(false, false);

                                            if (registRotSequencialmente == 1) {

                                                // Registar sequencialmente a Rotação
                                                new FixaRotacaoSequencialmente(numeroRotacaoEscolhida, escalaEfetiva, registRotSequencQtd, false).execute();
                                            } else if (registRotSequencialmente == 2) {

                                                // Registar sequencialmente a Rotação
                                                new FixaRotacaoSequencialmente(numeroRotacaoEscolhida, escalaEfetiva, registRotSequencQtd, true).execute();
                                            }
                                        }
                                    });
                                    builder.show();
                                }
                            });
                    builder.show();
                } else {
                    // Service exchange: the choice is kept in fields and rotacao is not
                    // overwritten.
                    rotacaoTrocaServico=numeroRotacaoEscolhida;
                    escalaTrocaServico=escalaEfetiva;
                    servicoTrocaServico=servico;

                    // A Rotação Base é composta, então deve ser escolhida uma das rotações
                    if (!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/") && rotacaoDupla!=null) {


                        // The current rotation is composite: its number has '/', it is not a '<'
                        // previous-day rotation, and the second half is loaded.
                        // DialogRotacoesDuplas is opened with viewID 7, and its answer arrives
                        // through the callback this class implements.
                        Bundle outroBundleActivity = new Bundle();
                        outroBundleActivity.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                        outroBundleActivity.putInt("viewID", 7);

                        FragmentManager fragmentManager= getSupportFragmentManager();
                        DialogRotacoesDuplas.criaInstancia(outroBundleActivity).show(fragmentManager, null);
                    }else {
                        // Plain current rotation: the exchange is added directly.
                        adicionaTrocaServico(false);
                    }
                }
            } else {
                // No valid rotation: the rotation dialog is reopened, exactly as in the
                // other-rotation branch.
                Bundle outrabundlePrincipal = new Bundle();
                outrabundlePrincipal.putParcelable("rotacao", rotacao);
                outrabundlePrincipal.putInt("dia", dia);
                outrabundlePrincipal.putInt("mes", mes);
                outrabundlePrincipal.putInt("ano", ano);
                outrabundlePrincipal.putString("dataTrabalho", dataTrabalho);
                outrabundlePrincipal.putString("escalaInicial", utilizador.getEscalaInicial());
                outrabundlePrincipal.putInt("colaboradorID", utilizador.getColaboradorID());
                outrabundlePrincipal.putInt("escalaID", utilizador.getEscalaID());
                outrabundlePrincipal.putString("dataReferencia", utilizador.getDataReferencia());
                outrabundlePrincipal.putInt("rotSemReferencia", utilizador.getRotSemReferencia());

                // Determinar se o colaborador usa a rotação fixa
                outrabundlePrincipal.putString("rotacaoFixa", utilizador.getRotacaoFixa());

                outrabundlePrincipal.putBoolean("rotacaoAlterada", rotacaoAlterada);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(DialogRotacoes.criaInstancia(outrabundlePrincipal), null);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }


        else if (resultCode == Activity.RESULT_OK && requestCode == 7) {
            // Only a reported change replaces rotacao and rotacaoDupla from the returned copies;
            // rotacaoDupla becomes null when the key is absent.
            boolean rotAlterada = data.getBooleanExtra("rotacaoAlterada", false);


            if (rotAlterada) {
                rotacaoAlterada = rotAlterada;
                // Atualizar variável rotação
                rotacao = data.getExtras().getParcelable("rotacao");
                rotacaoDupla = data.getExtras().getParcelable("rotacaoDupla");

                ApoioEcran.bloqueiaOrientacaoEcran(this);

                // Atualizar os visores
                servicoSemHoras = rotacao.getServico();
                // The returned service becomes the printed text.
                imprimeTextViewServico(servicoSemHoras);

                // In later-dates mode the refixed value follows the rotation kind: 2 when
                // isOutraRotacao holds, otherwise 1, matching the two branches above.
                if (modoDatasPosteriores) {
                    // Determina a rotação fixa de forma permanente na BD
                    if (RotacoesEscalas.isOutraRotacao(rotacao.getRotacaoEfetiva())) {
                        rotacao.setDataRefixada(2);
                    } else {
                        rotacao.setDataRefixada(1);
                    }

                    rotPostRefixada = true;
                    rotacaoAlterada = true;
                }
            }
        }


        // Foto
        else if (resultCode == Activity.RESULT_OK && (requestCode == 8 || requestCode == 24)) {

            // Codes 8 and 24 both return photo results; only a reported choice triggers the
            // lookup.
            escolhidaFoto = data.getBooleanExtra("escolhidaFoto", false);

            if (escolhidaFoto) {
                FotosSQL fotosSQL = new FotosSQL(this);

                Foto foto = fotosSQL.listaUmaFoto(this, dataTrabalho);

                // The connection is closed before the icon is chosen; the Foto returned for
                // dataTrabalho decides the icon.
                fotosSQL.fechaLigacoes();

                if (foto == null) {
                    imageView1.setImageResource(R.drawable.ic_camera_1);
                } else {
                    imageView1.setImageResource(R.drawable.ic_camera_2);
                }
            }
        }


        else if (resultCode == Activity.RESULT_OK && requestCode == 13) {
            // Volta a abrir o diálogo das rotações
            Bundle outrabundlePrincipal = new Bundle();
            // Reopens the rotation dialog with the same bundle the other branches build.
            outrabundlePrincipal.putParcelable("rotacao", rotacao);
            outrabundlePrincipal.putInt("dia", dia);
            outrabundlePrincipal.putInt("mes", mes);
            outrabundlePrincipal.putInt("ano", ano);
            outrabundlePrincipal.putString("dataTrabalho", dataTrabalho);
            outrabundlePrincipal.putString("escalaInicial", utilizador.getEscalaInicial());
            outrabundlePrincipal.putInt("colaboradorID", utilizador.getColaboradorID());
            outrabundlePrincipal.putInt("escalaID", utilizador.getEscalaID());
            outrabundlePrincipal.putString("dataReferencia", utilizador.getDataReferencia());
            outrabundlePrincipal.putInt("rotSemReferencia", utilizador.getRotSemReferencia());

            // Determinar se o colaborador usa a rotação fixa
            outrabundlePrincipal.putString("rotacaoFixa", utilizador.getRotacaoFixa());

            outrabundlePrincipal.putBoolean("rotacaoAlterada", rotacaoAlterada);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(DialogRotacoes.criaInstancia(outrabundlePrincipal), null);
            fragmentTransaction.commitAllowingStateLoss();
        }


        else if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            // Only an edited event refreshes the icon, the text and the widget.
            boolean isEdicaoEvento = data.getExtras().getBoolean("editadoEvento");

            if (isEdicaoEvento) {
                // The description is re-read for the day with the last argument false; an empty
                // result shows the first icon.
                descriEvento = Apoio.capturaDescrEventosPessoais(this, dia, mes, ano, false);

                if (!descriEvento.isEmpty()) {
                    imageView3.setImageResource(R.drawable.ic_event_note_2);
                } else {
                    imageView3.setImageResource(R.drawable.ic_event_note_1);
                }

                // The service text is redrawn with the value last printed, then the widget for the
                // day is refreshed.
                imprimeTextViewServico(servicoSemHoras);

                atulaizaWidget(dataTrabalho);
            }
        }


        // Caso seja para criar uma nota
        else if (resultCode == Activity.RESULT_OK && requestCode == 15) {
            Bundle extras = data.getExtras();
            // The note screen decides itself whether the following screen must refresh.
            atualizaViewPager = extras.getBoolean("atualizaViewPager");

            // Atualizar o visor caso tenha sido inserida uma Nota
            adicionadaNotaSlid = extras.getBoolean("adicionadaNotaSlid");

            // With a footer note present, an added note raises notaSlidAtualizRodape and otherwise
            // notaSlidReinicApp. With no footer note, only an added note raises notaSlidReinicApp.
            if (FragmentMain.notaPessoalRodape != null && FragmentMain.notaPessoalRodape.length() > 0) {
                if (adicionadaNotaSlid) {
                    FragmentMain.notaSlidAtualizRodape = true;
                } else {
                    FragmentMain.notaSlidReinicApp = true;
                }

            } else {
                if (adicionadaNotaSlid) {
                    FragmentMain.notaSlidReinicApp = true;
                }
            }
        }


        else if (requestCode == 28) {
            // Checked whatever resultCode is, by reading the current permission state directly.
            // Only from API 23, where the overlay setting exists.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ApoioPermissoes.verificaPermSobreporOutrasAplicacoes(this)) {
                    // Permitida para sobrepor a outras aplicações
                    Toast.makeText(this, R.string.msg_50, Toast.LENGTH_LONG).show();
                } else {
                    // Não permitida para sobrepor a outras aplicações, imprime uma mensagem
                    Toast.makeText(this, R.string.msg_48, Toast.LENGTH_LONG).show();
                }
            }
        }


        else if (requestCode == 29) {
            // Same pattern for battery optimisation: the state is re-read regardless of
            // resultCode, from API 23 on.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ApoioPermissoes.verificaIgnorarOptimizacaoBateria(this)) {
                    // Ignorada a Otimização da Bateria
                    Toast.makeText(this, R.string.mensg_61, Toast.LENGTH_SHORT).show();
                } else {
                    // Não ignorada a Otimização da Bateria, imprime uma mensagem
                    Toast.makeText(this, R.string.mensg_60, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
