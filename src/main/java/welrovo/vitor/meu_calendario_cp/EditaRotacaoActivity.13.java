/*
 * Edits one day's work rotation and opens dialogs from it. One dialog records or updates that
 * day's revenue (value, tickets, fines) through ReceitaORVsSQL and can show the month's totals.
 * Another computes the rest time around the rotation through ApoioRepousos and shows it as
 * formatted HTML. Two helpers switch menu icons to match the marker kept in the rotation's
 * outrasContabiliz field. All of them share the fields dia, mes, ano, dataTrabalho, rotacao and
 * utilizador, so these must be set before any dialog opens, and iconMenu must exist before the
 * icon helpers run.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.util.List;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAbonos_1;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRepousos;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.Receita;
import welrovo.vitor.meu_calendario_cp.dados.Repouso;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;
import welrovo.vitor.meu_calendario_cp.sql.ReceitaORVsSQL;

/**
 * Receives callbacks from the PDF download task, from the double-rotation dialog and from message
 * dialogs, so those components can report back to this screen.
 */
public class EditaRotacaoActivity extends AppCompatActivity implements DownloadFicheiroPdfTasck.Callback, DialogRotacoesDuplas.Callback, MensagensCallback {
    /**
     * Formats money and percentages with exactly two decimal places, using the default locale's
     * separator; for example 12.5 becomes "12.50" or "12,50".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private CheckBox checkBox1;
    /**
     * Options menu whose prevention and travel items get their icons from verificaPrevencoes and
     * verificaDeslocacoes; those methods dereference it without a null check.
     */
    private Menu iconMenu;
    private int dia;
    /**
     * Month of the edited day, zero-based: the code compares mes + 1 with the month stored in a
     * revenue date and passes mes + 1 to the month-name lookup.
     */
    private int mes;
    private int ano;
    /**
     * Day count of the edited month, passed unchanged to both rest-time calculations.
     */
    private int quantidadeDiasMes;
    /**
     * Used as the rest dialog's title; when it equals R.string.str_2, the dialog also shows the
     * service time with departure at the base.
     */
    private String tipoRepouso;
    /**
     * Date of the worked day; it is the key for revenue lookups and is reversed by inverteData
     * only for display.
     */
    private String dataTrabalho;
    private Rotacao rotacao;
    private Utilizador utilizador;
    /**
     * Set to true only after a revenue is registered or edited without an exception, marking that
     * the calendar pages need refreshing.
     */
    private boolean atualizaViewPager;
    /**
     * Set to true whenever the travel checkbox changes the rotation's outrasContabiliz marker.
     */
    private boolean rotacaoAlterada;

    /**
     * Builds the revenue dialog for dataTrabalho; whether a revenue already exists for that date
     * decides the button label, whether the fields are prefilled, and whether saving updates or
     * inserts.
     */
    private void criaDialogAdiconaReceitaRevisaoComercial() {
        String dataFinal = ApoioDatasHoras.inverteData(dataTrabalho);
        ReceitaORVsSQL receitaORVsSQL = new ReceitaORVsSQL(this);
        // Checked once when the dialog opens; later clicks reuse this value, so a revenue saved by
        // another path meanwhile is not seen until the dialog is reopened.
        boolean existe = receitaORVsSQL.verificaDataReceita(this, dataTrabalho);

        AlertDialog.Builder mensagem = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        mensagem.setIcon(R.drawable.ic_bill_2);
        mensagem.setCancelable(true);
        View view = this.getLayoutInflater().inflate(R.layout.layout_dialog_receita, null);
        mensagem.setView(view);
        final AlertDialog mensagem2 = mensagem.create();
        // Asks for the soft keyboard to appear as soon as the dialog is shown, since the first
        // action is typing a value.
        mensagem2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextInputLayout textInputLayout1 = view.findViewById(R.id.textInputLayout1);
        TextInputLayout textInputLayout2 = view.findViewById(R.id.textInputLayout2);
        TextInputLayout textInputLayout3 = view.findViewById(R.id.textInputLayout3);
        final EditText editTextValor = view.findViewById(R.id.editText1);
        final EditText editTextBilhetes = view.findViewById(R.id.editText2);
        final EditText editTextMultas = view.findViewById(R.id.editText3);
        final Button bt_neutro = view.findViewById(R.id.bt_neutro);
        final Button bt_negativo = view.findViewById(R.id.bt_negativo);
        final Button bt_positivo = view.findViewById(R.id.bt_positivo);
        LinearLayout linearVazio = view.findViewById(R.id.linearLayout1);
        final CheckBox checkBox1 = view.findViewById(R.id.checkBox1);

        // The three watchers only clear a field's error state once it holds text; none of them set
        // an error.
        editTextValor.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (editTextValor.getText().toString().length() > 0) {
                    textInputLayout1.setErrorEnabled(false);
                }
            }
        });
        editTextBilhetes.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (editTextBilhetes.getText().toString().length() > 0) {
                    textInputLayout2.setErrorEnabled(false);
                }
            }
        });
        editTextMultas.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (editTextMultas.getText().toString().length() > 0) {
                    textInputLayout3.setErrorEnabled(false);
                }
            }
        });
        // Stores a travel marker on the rotation that depends on the user's scale: revision scales
        // store "revisao_deslocacao" and ticket-office scales store "bilheteiras_deslocacao".
        // Checking it under any other scale leaves the marker unchanged, and unchecking always
        // stores "***". The rotation is saved right away, without waiting for the dialog's
        // buttons.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hides the keyboard first, so it does not stay open over the dialog after the
                // tap.
                ApoioTeclado.fechaTecladoVirtual(EditaRotacaoActivity.this, checkBox1);
                if (isChecked) {
                    if (ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID())) {
                        rotacao.setOutrasContabiliz("revisao_deslocacao");
                    } else if (ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID())) {
                        rotacao.setOutrasContabiliz("bilheteiras_deslocacao");
                    }
                } else {
                    rotacao.setOutrasContabiliz("***");
                }
                rotacaoAlterada = true;
                gravaRotacaoBD(false, false);
            }
        });
        if (existe) {
            bt_positivo.setText("Alterar");
        } else {
            bt_positivo.setText("Registar");
        }
        // This button does not cancel: it adds up all of the year's revenues for the current month
        // and replaces this dialog with a summary.
        bt_negativo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApoioTeclado.fechaTecladoVirtual(EditaRotacaoActivity.this, bt_negativo);
                ReceitaORVsSQL receitaORVsSQL = new ReceitaORVsSQL(EditaRotacaoActivity.this);
                List<Receita> lista = receitaORVsSQL.listaTodasReceitas(EditaRotacaoActivity.this, String.valueOf(ano), "DESC");
                // The connection is closed before the loop, because the loop works only on the
                // list already loaded.
                receitaORVsSQL.fechaLigacoes();
                int cont1 = 0;
                int cont2 = 0;
                float cont3 = 0;
                for (Receita receita : lista) {
                    // Dates are split on "-", with the year in the first field and the month in
                    // the second. For example, a record whose second field parses to 4 is counted
                    // when mes is 3.
                    final String[] dataR_1 = receita.getData().split("-");
                    final int ano_1 = Integer.parseInt(dataR_1[0]);
                    final int mes_1 = Integer.parseInt(dataR_1[1]);
                    if (mes_1 == (mes + 1) && ano_1 == ano) {
                        cont1 = cont1 + receita.getBilhetes();
                        cont2 = cont2 + receita.getMultas();
                        cont3 = cont3 + receita.getValor();
                    }
                }
                // The percentage is derived from the month's total value alone; tickets and fines
                // do not affect it.
                final float percentagemAbonoMensal = ApoioAbonos_1.calculaPercentagemAbonoFalhasORVs(cont3);
                final String receitaMensal = String.valueOf(decimalFormat.format(cont3));
                final String percentagemOrvMensal = String.valueOf(decimalFormat.format(percentagemAbonoMensal));
                final AlertDialog.Builder mensagem3 = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                mensagem3.setIcon(R.drawable.ic_bill_2);
                // The year in the title comes from FragmentMain.ano_anterior_ou_seguinte, not from
                // this activity's ano field.
                mensagem3.setTitle("Mensal - " + Apoio.capturaMesString(String.valueOf(mes + 1)) + " " + FragmentMain.ano_anterior_ou_seguinte);
                mensagem3.setMessage("Bilhetes Totais:\t\t" + cont1 + "\nMultas Totais  :\t\t" + cont2 + "\n\nTotal Mensal:\t\t" + receitaMensal +
                        "\u20ac" + "\n\nPercentagem:\t\t" + percentagemOrvMensal + "\u20ac");
                mensagem3.setNegativeButton("Fechar", null);
                mensagem3.show();
                // Dismissed after the summary is shown, so closing the summary returns to the
                // screen, not to the entry form.
                mensagem2.dismiss();
            }
        });
        bt_positivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the calendar mirrors the server or the Drive copy, revenue is never
                // written; a warning dialog is shown instead.
                if (!MainActivity.calendarioEspelhoServidor && !MainActivity.calendarioEspelhoDrive) {
                    try {
                        String v1 = editTextValor.getText().toString();
                        String v2 = editTextBilhetes.getText().toString();
                        String v3 = editTextMultas.getText().toString();
                        // Empty fields count as zero so the parse calls succeed. Text that cannot
                        // be parsed, such as "1,5", makes parseFloat throw; the exception is
                        // logged and the dialog stays open.
                        if (v1.equals("")) v1 = "0";
                        if (v2.equals("")) v2 = "0";
                        if (v3.equals("")) v3 = "0";
                        ReceitaORVsSQL receitaORVsSQL = new ReceitaORVsSQL(EditaRotacaoActivity.this);
                        if (existe) {
                            // The stored revenue is loaded again and only its value, tickets,
                            // fines and year are overwritten; its date stays as stored.
                            Receita ors = receitaORVsSQL.listaUmaReceita(EditaRotacaoActivity.this, dataTrabalho);
                            ors.setValor(Float.parseFloat(v1));
                            ors.setBilhetes(Integer.parseInt(v2));
                            ors.setMultas(Integer.parseInt(v3));
                            ors.setAno(String.valueOf(ano));
                            receitaORVsSQL.editaReceita(EditaRotacaoActivity.this, ors);
                        } else {
                            Receita ors = new Receita();
                            ors.setData(dataTrabalho);
                            ors.setValor(Float.parseFloat(v1));
                            ors.setBilhetes(Integer.parseInt(v2));
                            ors.setMultas(Integer.parseInt(v3));
                            ors.setAno(String.valueOf(ano));
                            receitaORVsSQL.registaReceita(EditaRotacaoActivity.this, ors);
                        }
                        atualizaViewPager = true;
                        receitaORVsSQL.fechaLigacoes();
                        mensagem2.dismiss();
                    } catch (Exception e) {
                        Log.i("Lidia", "Erro: " + e.getMessage());
                    }
                } else {
                    Apoio.criaDialogAvisoCalendarioEspelho(EditaRotacaoActivity.this);
                }
            }
        });
        bt_neutro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensagem2.dismiss();
            }
        });
        // The title is the same in both cases; only an existing revenue fills the fields, using
        // the connection opened when the dialog was created.
        if (existe) {
            mensagem2.setTitle("Receita (" + dataFinal + ")");
            Receita ors = receitaORVsSQL.listaUmaReceita(EditaRotacaoActivity.this, dataTrabalho);
            receitaORVsSQL.fechaLigacoes();
            // The value goes through Apoio.corrigeValorMonetario_1 before display, while the
            // counts are shown as plain integers.
            editTextValor.setText(Apoio.corrigeValorMonetario_1(ors.getValor()));
            editTextBilhetes.setText(String.valueOf(ors.getBilhetes()));
            editTextMultas.setText(String.valueOf(ors.getMultas()));
            // Puts the cursor after the prefilled value, so typing continues from the end.
            editTextValor.setSelection(editTextValor.getText().toString().length());
        } else {
            mensagem2.setTitle("Receita (" + dataFinal + ")");
        }
        // The travel checkbox appears only for the traction-inspector scale, for reserve services,
        // and for rotations that are "Reserva", "Exames Médicos", or start with "Formação" or
        // "Formador".
        if ((ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID()) || Apoio.rotacaoServicoReserva(rotacao.getServico()) ||
                rotacao.getRotacaoEfetiva().equals("Reserva") || rotacao.getRotacaoEfetiva().equals("Exames Médicos") || rotacao.getRotacaoEfetiva().startsWith("Formação") ||
                rotacao.getRotacaoEfetiva().startsWith("Formador"))) {
            checkBox1.setVisibility(View.VISIBLE);
            if (rotacao.getOutrasContabiliz() != null) {
                // Any of the three travel markers checks the box, including "tracao_deslocacao",
                // which the listener never writes.
                if (rotacao.getOutrasContabiliz().equals("tracao_deslocacao") || rotacao.getOutrasContabiliz().equals("revisao_deslocacao") || rotacao.getOutrasContabiliz().equals("bilheteiras_deslocacao")) {
                    // The listener is already attached, so checking here runs it: on opening, it
                    // sets rotacaoAlterada, may rewrite the marker, and calls gravaRotacaoBD once.
                    checkBox1.setChecked(true);
                }
            }
        } else {
            checkBox1.setVisibility(View.GONE);
        }
        mensagem2.show();
    }

    /**
     * Takes one of three branches: days exempt from presence, and days that are not worked, both
     * get an "Impossível" notice, while worked days get the computed rest. Any exception along the
     * way shows a generic error dialog.
     */
    private void criaDialogCalculaTempoRepouso() {
        try {
            if (RotacoesEscalas.isDiaDispensaPresencaLocalTrabalho(rotacao.getRotacaoEfetiva())) {
                AlertDialog.Builder mensagem = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                mensagem.setCancelable(true);
                mensagem.setIcon(R.drawable.information_1);
                mensagem.setTitle("Impossível");
                mensagem.setMessage("O dia não é válido!\n" +
                        "Por favor, escolha outro dia...");
                mensagem.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                mensagem.show();
            } else if (RotacoesEscalas.isDiaTrabalhado(rotacao.getRotacaoEfetiva())) {
                boolean tipoComboio;
                // The train type is false when the rotation starts with "<" or has no "/". For
                // example, "123/456" gives true and "<123" gives false.
                if (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/")) {
                    tipoComboio = false;
                } else {
                    tipoComboio = true;
                }
                Repouso repouso = ApoioRepousos.calculaTempoRepousoRotacao(this, rotacao, dia, mes, ano, quantidadeDiasMes, tipoComboio, false, utilizador);
                StringBuilder contudo = new StringBuilder();
                // The text mixes HTML font tags with "\n" breaks; the breaks are turned into <br
                // /> later, because HTML rendering would fold them into spaces.
                contudo.append("<font color='#FD9D03'><b>Saida </b></font>\n");
                contudo.append(repouso.getLocalSaida());
                contudo.append(" ");
                contudo.append(repouso.getHorasSaida());
                contudo.append(" (");
                contudo.append(ApoioDatasHoras.inverteData(repouso.getDataSaida()));
                contudo.append(")\n\n");
                contudo.append("<font color='#FD9D03'><b>Entrada </b></font>\n");
                contudo.append(repouso.getLocalEntrada());
                contudo.append(" ");
                contudo.append(repouso.getHorasEntrada());
                contudo.append(" (");
                contudo.append(ApoioDatasHoras.inverteData(repouso.getDataEntrada()));
                contudo.append(")\n\n");
                contudo.append("<font color='#FFFF00'><b>Tempo do Repouso: </font>").append(repouso.getTempoRepousoHoras()).append("\n\n");
                contudo.append("<font color='#F15116'><b>Falta de Repouso: </font>");
                // A missing rest appears only when its duration in milliseconds is positive. It is
                // marked 50% when there are non-worked days and the entry rotation is a rest day,
                // and 100% otherwise.
                if (repouso.getTempoFaltaRepousoMs() > 0) {
                    contudo.append(ApoioDatasHoras.converteMilisegundosParaHorasString(repouso.getTempoFaltaRepousoMs()));
                    if (repouso.getDiasNaoTrabalhados() > 0 && repouso.isRotacaoEntradIsDescanso()) {
                        contudo.append("\t(50%)");
                    } else {
                        contudo.append("\t(100%)");
                    }
                } else {
                    contudo.append("Não");
                }
                // Only this rest type also computes the service time away from the base, with the
                // same day, month and train-type arguments.
                if (tipoRepouso.equals(getResources().getString(R.string.str_2))) {
                    String tempoServicoJantarForaSede = ApoioRepousos.calculaTempoServicoRepousoForaSede(this,
                            rotacao, dia, mes, ano, quantidadeDiasMes, tipoComboio, utilizador);
                    contudo.append("\n\n<font color='#FFFF00'><b>Tempo Serviço (Saída na Sede): </font>").append(tempoServicoJantarForaSede);
                }
                CharSequence finalTextoNotificacao = contudo.toString();
                // Every newline becomes <br /> so that HtmlCompat keeps the line layout that was
                // built above.
                finalTextoNotificacao = finalTextoNotificacao.toString().replaceAll("\n", "<br />");
                AlertDialog.Builder mensagem = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                mensagem.setTitle(tipoRepouso);
                // The cast is valid because finalTextoNotificacao always holds a String at this
                // point.
                mensagem.setMessage(HtmlCompat.fromHtml((String) finalTextoNotificacao, HtmlCompat.FROM_HTML_MODE_LEGACY));
                mensagem.setIcon(R.drawable.information_1);
                mensagem.setCancelable(true);
                mensagem.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                mensagem.show();
            } else {
                AlertDialog.Builder mensagem = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                mensagem.setCancelable(true);
                mensagem.setIcon(R.drawable.information_1);
                mensagem.setTitle("Impossível");
                mensagem.setMessage("O dia não é válido!\n" +
                        "Por favor, escolha outro dia...");
                mensagem.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                mensagem.show();
            }
        } catch (Exception e) {
            Log.i("Focus", "calculaTempoRepouso()-Erro: " + e.getMessage());
            AlertDialog.Builder mensagem = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
            mensagem.setCancelable(true);
            mensagem.setIcon(R.drawable.information_1);
            mensagem.setTitle("Erro");
            mensagem.setMessage("Erro!\n" +
                    "Por favor, escolha outro dia...");
            mensagem.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            mensagem.show();
        }
    }

    /**
     * Shows the filled parking icon only when the marker is exactly "P"; a null marker gets the
     * plain icon, and a null rotation leaves the icon as it is.
     */
    private void verificaPrevencoes() {
        if (rotacao != null) {
            if (rotacao.getOutrasContabiliz() != null) {
                if (rotacao.getOutrasContabiliz().equals("P")) {
                    iconMenu.findItem(R.id.emef_prevencao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_2));
                } else {
                    iconMenu.findItem(R.id.emef_prevencao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_1));
                }
            } else {
                iconMenu.findItem(R.id.emef_prevencao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_1));
            }
        }
    }

    /**
     * Shows the filled D icon only for "estacoes_deslocacao". Since outrasContabiliz holds a
     * single marker, a rotation cannot show both this icon and the filled prevention icon at once.
     */
    private void verificaDeslocacoes() {
        if (rotacao != null) {
            if (rotacao.getOutrasContabiliz() != null) {
                if (rotacao.getOutrasContabiliz().equals("estacoes_deslocacao")) {
                    iconMenu.findItem(R.id.ip_deslocacao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_letter_d_2));
                } else {
                    iconMenu.findItem(R.id.ip_deslocacao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_letter_d_1));
                }
            } else {
                iconMenu.findItem(R.id.ip_deslocacao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_letter_d_1));
            }
        }
    }
}
