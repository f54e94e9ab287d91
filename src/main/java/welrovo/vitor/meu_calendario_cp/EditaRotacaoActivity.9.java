/*
 * Lets the user edit one calendar day's rotation: a dialog records kilometres and minutes of
 * conducao, revisao or bilheteiras work and shows a live premium estimate, and a sharing routine
 * sends one day's rotation to a remote MySQL endpoint. The dialog reads and writes either the main
 * rotation or the second rotation of a double day, and on confirmation it stores the values and
 * calls gravaRotacaoBD. The sharing routine fills one Colaborador record up front, so the same
 * data is either posted online or saved locally. It is saved locally when the device is offline or
 * when the server reply is empty or reports failure. Both paths depend on utilizador, rotacao,
 * dataTrabalho and the dia, mes and ano fields being set before they run.
 */
package welrovo.vitor.meu_calendario_cp;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.util.HashMap;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.MySqlRemotoRotacaoTasck;
import welrovo.vitor.meu_calendario_cp.dados.Abonos;
import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAbonos_1;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.PartilhaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;
import welrovo.vitor.meu_calendario_cp.sql.AbonosSQL;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradoresSQL;

/**
 * Activity that serves as the callback target for DownloadFicheiroPdfTasck, DialogRotacoesDuplas
 * and MensagensCallback; the edited rotation lives in fields so that dialog listeners created in
 * one method can still update it after that method has returned.
 */
public class EditaRotacaoActivity extends AppCompatActivity implements DownloadFicheiroPdfTasck.Callback, DialogRotacoesDuplas.Callback, MensagensCallback {


    private CheckBox checkBox1;
    private Utilizador utilizador;
    /**
     * Rotation of the day being edited; it is also the target of the km/min dialog whenever a
     * double day is not being edited.
     */
    private Rotacao rotacao;
    /**
     * Second rotation of a double day; dialog writes go here only when editRotacaoDupla is true
     * and this field is non-null, otherwise they go to rotacao.
     */
    private Rotacao rotacaoDupla;
    /**
     * Working date as stored; the dialog passes it through ApoioDatasHoras.inverteData before
     * putting it in the title.
     */
    private String dataTrabalho;
    /**
     * Year sent as the ano parameter and, together with dia and mes, handed to PartilhaRotacao
     * when a share has to be saved locally.
     */
    private int ano;
    private int dia, mes;


    /**
     * Set to true once the km/min dialog saves a value, marking that the rotation was changed in
     * this activity.
     */
    private boolean rotacaoAlterada;
    private boolean editRotacaoDupla;
    private TextView textView1;

    /**
     * Always formats the estimate with two decimal places, so 12.5 shows as 12.50 and 3 as 3.00,
     * before the euro sign is appended; the decimal separator follows the default locale.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");


    /**
     * Normalises the effective rotation, resolves a name, packs everything into a Colaborador and
     * then either posts it in the background or stores it with PartilhaRotacao. operador is sent
     * as the tabela parameter. The method returns before the upload finishes, and the outcome is
     * handled only in the callback.
     */
    private void partilhaRotacaoMySQL(String nome, int idColab, final String diaEscala, String rotacaoDefault, String rotacaoEfetiva, String escalaDefault, String escalaEfetiva, String operador) {
        ColaboradoresSQL colaboradoresSQL;

        // Descanso and Supra, in any letter case, become D and S before being sent or stored;
        // every other value passes through unchanged.
        if (rotacaoEfetiva.equalsIgnoreCase("Descanso"))
            rotacaoEfetiva = "D";
        else if (rotacaoEfetiva.equalsIgnoreCase("Supra"))
            rotacaoEfetiva = "S";

        // A null name or the *** placeholder starts a fallback chain: first the user's own
        // collaborator name, then a local database lookup of utilizador.getColaboradorEscala().
        if (nome == null || nome.equals("***")) {
            nome = utilizador.getNomeColaborador();
            if (nome == null || nome.equals("***")) {
                colaboradoresSQL = new ColaboradoresSQL(this);
                Colaborador colaborador = colaboradoresSQL.listaUmColaborador(this, utilizador.getColaboradorEscala());
                // The local connection is closed right after the single lookup, before any network
                // work begins.
                colaboradoresSQL.fechaLigacoes();
                if (colaborador != null) {
                    // Replaces the passed idColab with the number before the first hyphen, so
                    // 42-abc gives 42; text without a leading number makes parseInt throw. If the
                    // lookup returned null, idColab stays as passed and the name may still be null
                    // or ***.
                    idColab = Integer.parseInt(utilizador.getColaboradorEscala().split("-")[0]);
                    nome = colaborador.getNomeColaborador();
                }
            }
        }
        // Built before the connectivity check so the callback and the offline branch save exactly
        // the same record; it is final so the anonymous callback can capture it.
        final Colaborador colaboradorComum = new Colaborador();
        colaboradorComum.setNomeColaborador(nome);
        colaboradorComum.setColaboradorID(idColab);
        colaboradorComum.setDataTrabalho(diaEscala);
        colaboradorComum.setRotacaoDefault(rotacaoDefault);
        colaboradorComum.setRotacaoEfetiva(rotacaoEfetiva);
        colaboradorComum.setEscalaDefault(escalaDefault);
        colaboradorComum.setEscalaEfetiva(escalaEfetiva);
        colaboradorComum.setAno(String.valueOf(ano));

        // An upload is attempted only when ApoioInternet reports a connection; otherwise the
        // record goes straight to local storage.
        if (ApoioInternet.isOnLine(this)) {
            HashMap<String, String> parametrosPartilha = new HashMap<>();
            parametrosPartilha.put("nome", nome);
            parametrosPartilha.put("colaboradorID", String.valueOf(idColab));
            parametrosPartilha.put("dataTrabalho", diaEscala);
            parametrosPartilha.put("rotacaoDefault", rotacaoDefault);
            parametrosPartilha.put("rotacaoEfetiva", rotacaoEfetiva);
            parametrosPartilha.put("escalaDefault", escalaDefault);
            parametrosPartilha.put("escalaEfetiva", escalaEfetiva);
            parametrosPartilha.put("ano", String.valueOf(ano));
            parametrosPartilha.put("tabela", operador);
            parametrosPartilha.put("mobile", "android");

            // A calendar alarm on the same day adds its message as notas_pessoais with
            // dados_permanentes 1. With no alarm these are sent as empty text and 0, so both keys
            // are always present.
            Alarme alarme = Apoio.verificaExisteAlarmeSinalizaCelulaCalendario(this, diaEscala);
            if (alarme != null) {
                parametrosPartilha.put("notas_pessoais", alarme.getMensagem());
                parametrosPartilha.put("dados_permanentes", "1");
            } else {
                parametrosPartilha.put("notas_pessoais", "");
                parametrosPartilha.put("dados_permanentes", "0");
            }

            // URL for db_conn.php with the &rotacao suffix, built from the user's details.
            String urlPartilha = ApoioURLs.criaUrlMysqlRemoto(this, "db_conn.php", "&rotacao", utilizador);
            // The task runs in the background once execute(urlPartilha) is called, and
            // processoTerminado receives the server's reply text.
            new MySqlRemotoRotacaoTasck(this, parametrosPartilha, false,


                    new MySqlRemotoRotacaoTasck.Callback() {
                        @Override
                        public void processoTerminado(String retorno) {
                            // Sem resposta ou falha no servidor: guarda localmente para partilhar mais tarde
                            if (retorno != null && !retorno.isEmpty()) {
                                // Any reply containing Falhou counts as a failure and the record
                                // is saved locally; any other non-empty reply is taken as success
                                // and nothing is stored.
                                if (retorno.contains("Falhou")) {
                                    Colaborador colaboradorFinal = colaboradorComum;
                                    PartilhaRotacao.gravaPartilhaRotacaoBD(EditaRotacaoActivity.this, colaboradorFinal, dia, mes, ano);
                                }
                            } else {
                                // A null or empty reply is handled exactly like a failure.
                                Colaborador colaboradorFinal = colaboradorComum;
                                PartilhaRotacao.gravaPartilhaRotacaoBD(EditaRotacaoActivity.this, colaboradorFinal, dia, mes, ano);
                            }
                        }
                    }).execute(urlPartilha);

        } else {
            // Same local save as a failed upload, keyed by the activity's dia, mes and ano fields
            // rather than by diaEscala.
            PartilhaRotacao.gravaPartilhaRotacaoBD(this, colaboradorComum, dia, mes, ano);
        }
    }



    /**
     * Builds and shows the dialog for one operador (conducao, revisao or bilheteiras), keeps a
     * running premium estimate in the total view and stores the confirmed values in the chosen
     * rotation. Any other operador value leaves the title, hints and deslocacao tags unset, but
     * the dialog still opens.
     */
    private void criaDialogRegistaMinutosConducaoRevisaoComercial(final String operador) {
        // The dialog opens only if rotacao's effective rotation counts as a worked day, and this
        // check uses rotacao even when a double day is being edited; otherwise a toast refuses the
        // action.
        if (RotacoesEscalas.isDiaTrabalhado(rotacao.getRotacaoEfetiva())) {
            String diaEscala = ApoioDatasHoras.inverteData(dataTrabalho);
            AlertDialog.Builder dialogo = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
            dialogo.setIcon(R.drawable.ic_wall_clock_2);
            if (operador.equals("conducao")) {
                dialogo.setTitle("Condução (" + diaEscala + ")");
            } else if (operador.equals("revisao")) {
                dialogo.setTitle("Revisão (" + diaEscala + ")");
            } else if (operador.equals("bilheteiras")) {
                dialogo.setTitle("Comercial (" + diaEscala + ")");
            }
            dialogo.setCancelable(true);
            View view = getLayoutInflater().inflate(R.layout.layout_dialog_km_min, null);
            dialogo.setView(view);

            final AlertDialog dialog = dialogo.create();
            // Requests that the soft keyboard appear as soon as the dialog window is shown.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


            TextInputLayout textInKm = (TextInputLayout) view.findViewById(R.id.textInputLayout1);
            TextInputLayout textInMin = (TextInputLayout) view.findViewById(R.id.textInputLayout2);
            final EditText eTkm = (EditText) view.findViewById(R.id.editText1);
            final EditText eTmin = (EditText) view.findViewById(R.id.editText2);
            final TextView tvTotal = (TextView) view.findViewById(R.id.textView1);
            final CheckBox checkDeslocacao = (CheckBox) view.findViewById(R.id.checkBox1);
            Button btNao = (Button) view.findViewById(R.id.bt_neutro);
            Button btSim = (Button) view.findViewById(R.id.bt_positivo);

            // Read once from the local database when the dialog is built. A null result shows the
            // red Não configurado text, and the watchers then never recalculate the total.
            final Abonos abonos;

            float retribuicaoHoraria = 0;
            float premiConducao = 0;

            AbonosSQL abonosSQL = new AbonosSQL(this);
            abonos = abonosSQL.listaAbono(this);
            abonosSQL.fechaLigacoes();

            if (abonos != null) {
                // The monthly base adds base pay, diuturnidades and the scale allowance. Tracao
                // and InspetoresTracao scales also add the single-agent allowance; the revisao,
                // inspector revisao, station and bilheteiras scales do not. Any other scale leaves
                // premiConducao at 0.
                float diuturnidades = ApoioAbonos_1.calculaDiuturnidades(abonos.getDiutrniAbonoUnit(), abonos.getNumDiuturnidades());
                float subsidioEscala = ApoioAbonos_1.calculaSubsidioEscala(abonos.getRemunrBase());
                float subsidioAgenteUnico = ApoioAbonos_1.calculaSubsidioAgenteUnico(abonos.getRemunrBase());

                if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID())) {
                    premiConducao = abonos.getRemunrBase() + diuturnidades + subsidioEscala + subsidioAgenteUnico;
                } else if (ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaInspetoresRevisaoID(utilizador.getEscalaID())
                        || ApoioEscalas.isEscalaEstacoesID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID())) {
                    premiConducao = abonos.getRemunrBase() + diuturnidades + subsidioEscala;
                }

            } else {
                tvTotal.setTextColor(ContextCompat.getColor(EditaRotacaoActivity.this, R.color.vermelho_2));
                tvTotal.setText("Não configurado");
            }

            // Computed even when abonos is null, in which case it starts from 0; the value is
            // copied into finalRetribuicaoHoraria so the watchers can capture it.
            retribuicaoHoraria = ApoioAbonos_1.calculaRetribuicaoHoraria(premiConducao);

            // Only conducao shows the km field; the other operators hide it and relabel the
            // minutes field.
            if (operador.equals("conducao")) {
                textInKm.setVisibility(View.VISIBLE);
                eTkm.setVisibility(View.VISIBLE);
                eTmin.setHint("Minutos Condução");
                textInMin.setHint("Minutos Condução");
            } else if (operador.equals("revisao")) {
                textInKm.setVisibility(View.GONE);
                eTkm.setVisibility(View.GONE);
                eTmin.setHint("Minutos Revisão");
                textInMin.setHint("Minutos Revisão");
            } else if (operador.equals("bilheteiras")) {
                textInKm.setVisibility(View.GONE);
                eTkm.setVisibility(View.GONE);
                eTmin.setHint("Minutos Comerciais");
                textInMin.setHint("Minutos Comerciais");
            }


            final float finalRetribuicaoHoraria = retribuicaoHoraria;
            eTkm.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing anything clears an empty-field error set earlier by the confirm
                    // button.
                    if (eTkm.getText().toString().length() > 0) {
                        textInKm.setErrorEnabled(false);
                    }

                    if (abonos != null) {
                        int km = 0, min = 0;
                        // Empty or non-digit text counts as 0, so the estimate keeps updating
                        // while the user edits. Both fields are reread on every change, so the
                        // total always reflects the current pair.
                        km = Apoio.isDigito(eTkm.getText().toString()) ? Integer.parseInt(eTkm.getText().toString()) : 0;
                        min = Apoio.isDigito(eTmin.getText().toString()) ? Integer.parseInt(eTmin.getText().toString()) : 0;
                        float premioConducao = calculaPremioConducaoRevisao(km, min, finalRetribuicaoHoraria);
                        tvTotal.setText(decimalFormat.format(premioConducao) + "€");
                    }
                }
            });

            // Same logic as the km watcher; a change in either field recalculates the same total.
            eTmin.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (eTmin.getText().toString().length() > 0) {
                        textInMin.setErrorEnabled(false);
                    }

                    if (abonos != null) {
                        int km = 0, min = 0;
                        km = Apoio.isDigito(eTkm.getText().toString()) ? Integer.parseInt(eTkm.getText().toString()) : 0;
                        min = Apoio.isDigito(eTmin.getText().toString()) ? Integer.parseInt(eTmin.getText().toString()) : 0;
                        float premioConducao = calculaPremioConducaoRevisao(km, min, finalRetribuicaoHoraria);
                        tvTotal.setText(decimalFormat.format(premioConducao) + "€");
                    }
                }
            });

            // Checking deslocacao tags the target rotation's outrasContabiliz with an
            // operator-specific value and fills in 210 km and 240 minutes. Unchecking resets the
            // tag to *** and both fields to 0. These setText calls fire the watchers, so the total
            // follows.
            checkDeslocacao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (editRotacaoDupla && rotacaoDupla != null) {
                            if (operador.equals("conducao")) {
                                rotacaoDupla.setOutrasContabiliz("tracao_deslocacao");
                            } else if (operador.equals("revisao")) {
                                rotacaoDupla.setOutrasContabiliz("revisao_deslocacao");
                            } else if (operador.equals("bilheteiras")) {
                                rotacaoDupla.setOutrasContabiliz("bilheteiras_deslocacao");
                            }
                        } else {
                            if (operador.equals("conducao")) {
                                rotacao.setOutrasContabiliz("tracao_deslocacao");
                            } else if (operador.equals("revisao")) {
                                rotacao.setOutrasContabiliz("revisao_deslocacao");
                            } else if (operador.equals("bilheteiras")) {
                                rotacao.setOutrasContabiliz("bilheteiras_deslocacao");
                            }
                        }
                        eTkm.setText(String.valueOf(210));
                        eTmin.setText(String.valueOf(240));

                    } else {
                        if (editRotacaoDupla && rotacaoDupla != null) {
                            rotacaoDupla.setOutrasContabiliz("***");
                        } else {
                            rotacao.setOutrasContabiliz("***");
                        }
                        eTkm.setText("0");
                        eTmin.setText("0");
                    }

                    // Moves the cursor to the end of each field, writing 0 first if a field is
                    // empty.
                    if (eTkm.getText().toString().isEmpty()) {
                        eTkm.setText("0");
                        eTkm.setSelection(eTkm.getText().toString().length());
                    } else {
                        eTkm.setSelection(eTkm.getText().toString().length());
                    }

                    if (eTmin.getText().toString().isEmpty()) {
                        eTmin.setText("0");
                        eTmin.setSelection(eTmin.getText().toString().length());
                    } else {
                        eTmin.setSelection(eTmin.getText().toString().length());
                    }
                }
            });

            btSim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the calendar mirrors a server or Drive copy, saving is refused with a
                    // warning and the dialog stays open.
                    if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive) {
                        Apoio.criaDialogAvisoCalendarioEspelho(EditaRotacaoActivity.this);
                    } else {
                        try {
                            // Minutes are required for every operator and km only for conducao. An
                            // empty required field shows the matching error and takes focus, and
                            // the dialog stays open.
                            if (eTmin.getText().toString().isEmpty()) {
                                if (operador.equals("conducao")) {
                                    textInMin.setError("Preencha o campo Minutos Condução");
                                } else if (operador.equals("revisao")) {
                                    textInMin.setError("Preencha o campo Minutos Revisão");
                                } else if (operador.equals("bilheteiras")) {
                                    textInMin.setError("Preencha o campo Minutos Comerciais");
                                }
                                eTmin.requestFocus();
                            } else if (operador.equals("conducao") && eTkm.getText().toString().isEmpty()) {
                                textInKm.setError("Preencha o campo kilómetros Condução");
                                eTkm.requestFocus();
                            } else {
                                // Orientation is locked before any value is written or saved.
                                ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                                int km = 0, min = 0;
                                // For revisao and bilheteiras the km value is left untouched, and
                                // the minutes for all three operators go into the same minConducao
                                // field.
                                if (operador.equals("conducao")) {
                                    km = Integer.parseInt(eTkm.getText().toString());
                                    if (editRotacaoDupla && rotacaoDupla != null) {
                                        rotacaoDupla.setKmConducao(km);
                                    } else {
                                        rotacao.setKmConducao(km);
                                    }
                                }
                                // Text such as 12a makes parseInt throw. The catch only logs the
                                // exception, so the dialog stays open, even though orientation is
                                // already locked and a conducao km value may already be set.
                                min = Integer.parseInt(eTmin.getText().toString());
                                if (editRotacaoDupla && rotacaoDupla != null) {
                                    rotacaoDupla.setMinConducao(min);
                                } else {
                                    rotacao.setMinConducao(min);
                                }

                                // Marks the rotation as changed, saves it with both flags false,
                                // and only then closes the dialog.
                                rotacaoAlterada = true;

                                gravaRotacaoBD(false, false);

                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            Log.i("Rita", "Erro: " + e.getMessage());
                        }

                    }
                }
            });

            btNao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            if (operador.equals("conducao")) {
                dialog.setTitle("Condução (" + diaEscala + ")");
            } else if (operador.equals("revisao")) {
                dialog.setTitle("Revisão (" + diaEscala + ")");
            } else if (operador.equals("bilheteiras")) {
                dialog.setTitle("Comercial (" + diaEscala + ")");
            }

            // Prefills from the target rotation. These setText calls already fire the watchers, so
            // the premium for the stored values shows as soon as the dialog opens.
            if (editRotacaoDupla && rotacaoDupla != null) {
                eTkm.setText(String.valueOf(rotacaoDupla.getKmConducao()));
                eTmin.setText(String.valueOf(rotacaoDupla.getMinConducao()));
            } else {
                eTkm.setText(String.valueOf(rotacao.getKmConducao()));
                eTmin.setText(String.valueOf(rotacao.getMinConducao()));
            }


            // Focus goes to km for conducao and to minutes otherwise, with the cursor placed after
            // the prefilled text.
            if (operador.equals("conducao")) {
                eTkm.requestFocus();
                eTkm.setSelection(eTkm.getText().toString().length());
            } else {
                eTmin.requestFocus();
                eTmin.setSelection(eTmin.getText().toString().length());
            }

            // The deslocacao box is offered only for InspetoresTracao scales, reserve services,
            // and the rotations Reserva, Exames Médicos, or those starting with Formação or
            // Formador; for all others it is hidden.
            if (editRotacaoDupla && rotacaoDupla != null) {
                if (ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID()) || Apoio.rotacaoServicoReserva(rotacaoDupla.getServico()) ||
                        rotacaoDupla.getRotacaoEfetiva().equals("Reserva") || rotacaoDupla.getRotacaoEfetiva().equals("Exames Médicos") || rotacaoDupla.getRotacaoEfetiva().startsWith("Formação") || rotacaoDupla.getRotacaoEfetiva().startsWith("Formador")) {
                    checkDeslocacao.setVisibility(View.VISIBLE);

                    // A stored deslocacao tag checks the box. Because the listener is already
                    // attached, checking it runs the listener, which rewrites the same tag and
                    // replaces the prefilled values with 210 and 240.
                    if (rotacaoDupla.getOutrasContabiliz() != null &&
                            (rotacaoDupla.getOutrasContabiliz().equals("tracao_deslocacao") || rotacaoDupla.getOutrasContabiliz().equals("revisao_deslocacao") ||
                                    rotacaoDupla.getOutrasContabiliz().equals("bilheteiras_deslocacao"))) {
                        checkDeslocacao.setChecked(true);
                    }
                } else {
                    checkDeslocacao.setVisibility(View.GONE);
                }
            } else {
                if (ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID()) || Apoio.rotacaoServicoReserva(rotacao.getServico()) || rotacao.getRotacaoEfetiva().equals("Reserva")
                        || rotacao.getRotacaoEfetiva().equals("Exames Médicos") || rotacao.getRotacaoEfetiva().startsWith("Formação") || rotacao.getRotacaoEfetiva().startsWith("Formador")) {
                    checkDeslocacao.setVisibility(View.VISIBLE);

                    if (rotacao.getOutrasContabiliz() != null &&
                            (rotacao.getOutrasContabiliz().equals("tracao_deslocacao") || rotacao.getOutrasContabiliz().equals("revisao_deslocacao") ||
                                    rotacao.getOutrasContabiliz().equals("bilheteiras_deslocacao"))) {
                        checkDeslocacao.setChecked(true);
                    }
                } else {
                    checkDeslocacao.setVisibility(View.GONE);
                }
            }


            // Shown only after the listeners, prefill, focus and checkbox state are in place.
            dialog.show();
        } else {
            Toast.makeText(this, "Não permitido!\nEste dia não é válido", Toast.LENGTH_LONG).show();
        }
    }






}
