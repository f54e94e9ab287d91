/*
 * Lets the user record one day's fuel-card spending against a monthly limit, and marks the current
 * calendar cell as signalled. On first use no card configuration exists, so criaDialogGalpFrota
 * asks for a consumption unit and a monthly limit, saves them, and calls itself again to open the
 * spending dialog. The spending dialog loads every fixed rotation of the month, sums the stored
 * amounts into galpValorGasto, and builds an HTML history. It writes the typed values into rotacao
 * and saves through ApoioBaseDados. The fields dia, mes, ano, rotacao, dataTrabalho and
 * rotacaoDupla must be filled before either method runs.
 */
package welrovo.vitor.meu_calendario_cp;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayList;
import java.util.List;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioBaseDados;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.GalpFrota;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;
import welrovo.vitor.meu_calendario_cp.sql.GalpFrotaSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/*
 * This file holds one section of the activity that edits a rotation. This section
 * builds the fuel card (Galp Frota) dialogs and the calendar-cell signalling action.
 * Members used here but declared in other sections of the class:
 *   private void criaDialogMensagemSinalizaCelulaCalendario()
 *   private Bundle criaBundleDadosColaborador()
 */
@SuppressWarnings({"ConstantConditions"})
public class EditaRotacaoActivity extends AppCompatActivity implements DownloadFicheiroPdfTasck.Callback
        , DialogRotacoesDuplas.Callback, MensagensCallback {
    // region ************************************************   VARIÁVEIS GLOBAIS   ****************
    private TextView textView1, textView4, textView5;

    // Static, so every instance shares it. When true, ativaAlarmeSinalizaCelulaCalendario flags
    // only rotacao and leaves diasMesApoio untouched.
    public static boolean modoDatasPosteriores;

    // Day of the month being edited, used for the dialog's date header.
    private int dia;

    // Zero-based month: every place that shows it or builds a date string adds 1 first.
    private int mes;

    // Year paired with mes and dia when building the month range and the header date.
    private int ano;

    // Rotation of the edited day. The spinner and the save button write the fuel type and fuel
    // values into it before it is saved.
    private Rotacao rotacao;

    // Stored date of the edited day. Month entries are compared to it before their dates are
    // rewritten, which is how the day's earlier values are found.
    private String dataTrabalho;

    // Passed unchanged to ApoioBaseDados.gravaDataTrabalhoBD alongside rotacao.
    private Rotacao rotacaoDupla;

    // Consumption unit, "Euros" or "Litros" as set in this code. It chooses which stored quantity
    // is summed and how the dialogs are labelled.
    private String tipoProtoclGALP;
    // Monthly limit and month total, both in the unit of tipoProtoclGALP. The total is reset and
    // rebuilt each time the spending dialog opens.
    private float limiteProtoclGALP, galpValorGasto;

    // Month-level rotation that gets the same signalled flag as rotacao unless
    // modoDatasPosteriores is set.
    private Rotacao diasMesApoio;
    // endregion ********************************************************************************************************

    private void criaDialogGalpFrota() {
        // A null result means no configuration has been saved yet, which sends control to the
        // setup dialog instead of the spending dialog.
        GalpFrota galpFrota = new GalpFrotaSQL(this).listaCongigInicial(this);

        if (galpFrota == null) {
            AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            b.setTitle("Galp Frota Configuração");
            b.setIcon(R.drawable.ic_gas_station);
            b.setCancelable(true);
            View v = getLayoutInflater().inflate(R.layout.layout_dialog_galp_frota_config, null);
            b.setView(v);
            // The dialog is created before its buttons are wired, so the click handlers can close
            // this instance.
            final AlertDialog dialog = b.create();
            // Asks for the soft keyboard to show when the dialog opens, since the dialog is mainly
            // for typing a number.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            final RadioGroup radioGroup1 = (RadioGroup) v.findViewById(R.id.radioGroup1);
            final EditText editText1 = (EditText) v.findViewById(R.id.editText1);
            Button bt_neutro = (Button) v.findViewById(R.id.bt_neutro);
            Button bt_positivo = (Button) v.findViewById(R.id.bt_positivo);
            // region -----------------------------------   RADIOS BUTTONS   -----------------------------------------
            radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each radio button maps to the unit string that the rest of the class
                    // compares against, so these literals must match the equals checks below.
                    if (checkedId == R.id.radioButton1) {
                        tipoProtoclGALP = "Euros";
                    } else if (checkedId == R.id.radioButton2) {
                        tipoProtoclGALP = "Litros";
                    }
                }
            });
            // endregion ----------------------------------------------------------------------------------------------
            bt_positivo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field becomes 0, which the limit check then rejects, so an empty or
                    // non-positive limit is never saved.
                    if (editText1.getText().toString().length() > 0) {
                        limiteProtoclGALP = Float.parseFloat(editText1.getText().toString());
                    } else {
                        limiteProtoclGALP = 0;
                    }
                    // The unit is checked first, so a missing unit is reported even when the limit
                    // is also missing.
                    if (tipoProtoclGALP == null) {
                        Toast.makeText(EditaRotacaoActivity.this, "Indique o tipo de consumo?", Toast.LENGTH_SHORT).show();
                    } else if (limiteProtoclGALP <= 0) {
                        Toast.makeText(EditaRotacaoActivity.this, "Indique o limite mensal?", Toast.LENGTH_SHORT).show();
                    } else {
                        GalpFrota galpFrota_add = new GalpFrota();
                        galpFrota_add.setTipoProtoclGALP(tipoProtoclGALP);
                        galpFrota_add.setLimiteProtoclGALP(limiteProtoclGALP);
                        new GalpFrotaSQL(EditaRotacaoActivity.this).registaCongigInicial(EditaRotacaoActivity.this, galpFrota_add);
                        dialog.dismiss();
                        Toast.makeText(EditaRotacaoActivity.this, "Configuração efetuada com sucesso!", Toast.LENGTH_SHORT).show();
                        // Calls itself again now that a configuration is stored. The lookup
                        // returns non-null, so the spending dialog opens straight away.
                        criaDialogGalpFrota();
                    }
                }
            });
            // region ----------------------------------   ON CLICCK BOTAO NEUTRO   ------------------------------------
            bt_neutro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes without saving; the next call will show the setup dialog again.
                    dialog.dismiss();
                }
            });
            // endregion ----------------------------------------------------------------------------------------------
            dialog.show();
        } else {
            //ir buscar tipo de consumo ativo
            tipoProtoclGALP = galpFrota.getTipoProtoclGALP();
            //ir buscar registos de todos os dias do mês e apurar o valor global mensal
            limiteProtoclGALP = galpFrota.getLimiteProtoclGALP();
            // The month's last day bounds the query, so months of 28 to 31 days are all covered.
            int ultimoDiaMes = ApoioDatasHoras.capturaQuantidadeDiasMes(ano, mes, 1);
            // With mes = 0 the month part is regularizaNumero("1"); the range runs from day 01 to
            // ultimoDiaMes of the same month.
            String inicioDataMes = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + "01";
            String fimDataMes = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + ultimoDiaMes;
            ArrayList<Rotacao> lista = new RotacoesFixadasSQL(this).listatodasRotacoesEntreDuasDatas(inicioDataMes, fimDataMes, "ASC");
            // Reset because the field would otherwise keep adding to the total from an earlier
            // opening of the dialog.
            galpValorGasto = 0;
            // Counts the days that have a recorded fuel cost; the history link is shown only if
            // there is at least one.
            int cont = 0;
            StringBuilder registosHistoricoCompleto = new StringBuilder();
            // region --------------------------------------   PREPARA DIALOG   ----------------------------------------
            AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            b.setTitle("Cartão Galp Frota");
            b.setIcon(R.drawable.ic_gas_station);
            b.setCancelable(true);
            View v = getLayoutInflater().inflate(R.layout.layout_dialog_galp_frota, null);
            b.setView(v);
            final AlertDialog dialog = b.create();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            final TextInputLayout textInputLayout1 = (TextInputLayout) v.findViewById(R.id.textInputLayout1);
            final TextInputLayout textInputLayout2 = (TextInputLayout) v.findViewById(R.id.textInputLayout2);
            LinearLayout linearLayout1 = (LinearLayout) v.findViewById(R.id.linearLayout1);
            final TextView textView1 = (TextView) v.findViewById(R.id.textView1);
            TextView textView2 = (TextView) v.findViewById(R.id.textView2);
            TextView textView3 = (TextView) v.findViewById(R.id.textView3);
            final TextView textView4 = (TextView) v.findViewById(R.id.textView4);
            final TextView textView5 = (TextView) v.findViewById(R.id.textView5);
            final EditText editText1 = (EditText) v.findViewById(R.id.editText1);
            final EditText editText2 = (EditText) v.findViewById(R.id.editText2);
            final Spinner spinner1 = (Spinner) v.findViewById(R.id.spinner1);
            Button bt_neutro = (Button) v.findViewById(R.id.bt_neutro);
            Button bt_positivo = (Button) v.findViewById(R.id.bt_positivo);
            // endregion -----------------------------------------------------------------------------------------------
            if (tipoProtoclGALP.equals("Litros")) {
                textInputLayout2.setVisibility(View.VISIBLE);
                textInputLayout1.setHint("Litros de combustível");
                textInputLayout2.setHint("Preço por litro");
            } else {
                textInputLayout2.setVisibility(View.GONE);
                textInputLayout1.setHint("Valor gasto em combustível");
            }
            // region ----------------------------------   EDITTEXTS TEXT CHANGED LISTENER   ----------------------------
            editText1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Removes the error shown by the save check as soon as something is typed.
                    if (editText1.getText().toString().length() > 0) {
                        textInputLayout1.setErrorEnabled(false);
                    }
                }
            });
            editText2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same error clearing for the price field used in litres mode.
                    if (editText2.getText().toString().length() > 0) {
                        textInputLayout2.setErrorEnabled(false);
                    }
                }
            });
            // endregion -----------------------------------------------------------------------------------------------
            // region ----------------------------------   SPINNER  ----------------------------------------------------
            List<String> lisTipoComb_spinner = new ArrayList<>();
            lisTipoComb_spinner.add("Gasóleo");
            lisTipoComb_spinner.add("Gasolina");
            lisTipoComb_spinner.add("Gás");
            lisTipoComb_spinner.add("Eletricidade");
            lisTipoComb_spinner.add("Outro");
            // Uses the platform's stock spinner layouts. The item order fixes the positions 0 to 4
            // used in the matching below.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lisTipoComb_spinner);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner1.setAdapter(dataAdapter);
            // A missing or unknown fuel type leaves or puts the spinner on position 0, "Gasóleo".
            if (rotacao != null && rotacao.getTipoCombustivel() != null) {
                if (rotacao.getTipoCombustivel().equals("Gasóleo")) {
                    spinner1.setSelection(0);
                } else if (rotacao.getTipoCombustivel().equals("Gasolina")) {
                    spinner1.setSelection(1);
                } else if (rotacao.getTipoCombustivel().equals("Gás")) {
                    spinner1.setSelection(2);
                } else if (rotacao.getTipoCombustivel().equals("Eletricidade")) {
                    spinner1.setSelection(3);
                } else if (rotacao.getTipoCombustivel().equals("Outro")) {
                    spinner1.setSelection(4);
                } else {
                    spinner1.setSelection(0);
                }
            }
            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int indice, long id) {
                    // Writes the choice into rotacao straight away rather than on save. Because
                    // the spinner also reports its first selection, the shown default can end up
                    // stored too.
                    rotacao.setTipoCombustivel(spinner1.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
            // endregion -----------------------------------------------------------------------------------------------
            for (int i = 0; i < lista.size(); i++) {
                Rotacao rotacaoAux = lista.get(i);
                // A day enters the total and history only if its stored cost is positive. This
                // holds in both modes, even though litres mode sums litres.
                if (rotacaoAux.getGalpValorGast() > 0) {
                    if (rotacaoAux.getTipoCombustivel() == null) {
                        // Replaces a null fuel type with an empty string so the history line does
                        // not print "null".
                        rotacaoAux.setTipoCombustivel("");
                    }
                    if (tipoProtoclGALP.equals("Euros")) {
                        galpValorGasto += rotacaoAux.getGalpValorGast();
                        // This comparison must run before the date is rewritten just below;
                        // otherwise the edited day's earlier amount would never be found to
                        // prefill the field.
                        if (rotacaoAux.getDataTrabalho().equals(dataTrabalho)) {
                            editText1.setText(Apoio.corrigeValorMonetario_1(rotacaoAux.getGalpValorGast()));
                            editText1.setSelection(editText1.getText().length());
                        }
                        // Only the local copy from the query is changed; the rewritten date is
                        // what the history shows.
                        rotacaoAux.setDataTrabalho(ApoioDatasHoras.inverteData(rotacaoAux.getDataTrabalho()));
                        String auxData = ApoioDatasHoras.inverteData(rotacaoAux.getDataTrabalho());
                        // Each history line has the date, the amount with € and the fuel type.
                        // "<br>" breaks lines once the HTML is rendered.
                        registosHistoricoCompleto.append(rotacaoAux.getDataTrabalho() + "\t\t " + Apoio.corrigeValorMonetario_1(rotacaoAux.getGalpValorGast()) + "€" + "\t\t" + rotacaoAux.getTipoCombustivel() + "<br>");
                    } else if (tipoProtoclGALP.equals("Litros")) {
                        // In litres mode the month total and the limit are counted in litres, not
                        // in money.
                        galpValorGasto += rotacaoAux.getGalpLitrosGast();
                        if (rotacaoAux.getDataTrabalho().equals(dataTrabalho)) {
                            // Prefills the edited day's price, litres and discounted cost so the
                            // user sees what was saved before.
                            editText2.setText(Apoio.corrigeValorMonetario_1(rotacaoAux.getGalpPrecoLitro()));
                            if (rotacaoAux.getGalpValorGast() > 0) {
                                textView5.setVisibility(View.VISIBLE);
                                textView5.setText("Custo após desconto (5%):  " + Apoio.corrigeValorMonetario_1(rotacaoAux.getGalpValorGast()) + "€" + "\t\t" + rotacaoAux.getTipoCombustivel());
                            }
                            editText1.setText(Apoio.corrigeValorMonetario_1(rotacaoAux.getGalpLitrosGast()));
                            editText1.setSelection(editText1.getText().length());
                        }
                        rotacaoAux.setDataTrabalho(ApoioDatasHoras.inverteData(rotacaoAux.getDataTrabalho()));
                        registosHistoricoCompleto.append(rotacaoAux.getDataTrabalho() + "\t\t " + Apoio.corrigeValorMonetario_1(rotacaoAux.getGalpLitrosGast()) + "L" + "\t\t" + rotacaoAux.getTipoCombustivel() + "<br>");
                    }
                    cont++;
                }
            }
            // Appends the month total and the remainder in coloured HTML. The remainder goes
            // negative when the total already exceeds the limit.
            if (tipoProtoclGALP.equals("Euros")) {
                registosHistoricoCompleto.append("<br><font color='#FF4081'>");
                registosHistoricoCompleto.append("Mensal Gasto: " + Apoio.corrigeValorMonetario_1(galpValorGasto) + "€");
                registosHistoricoCompleto.append("</font><br><font color='#16b004'>");
                registosHistoricoCompleto.append("Restam: " + Apoio.corrigeValorMonetario_1(limiteProtoclGALP - galpValorGasto) + "€");
                registosHistoricoCompleto.append("</font>");
            } else if (tipoProtoclGALP.equals("Litros")) {
                registosHistoricoCompleto.append("<br><font color='#FF4081'>");
                registosHistoricoCompleto.append("Mensal Gasto: " + Apoio.corrigeValorMonetario_1(galpValorGasto) + "L");
                registosHistoricoCompleto.append("</font><br><font color='#16b004'>");
                registosHistoricoCompleto.append("Restam: " + Apoio.corrigeValorMonetario_1(limiteProtoclGALP - galpValorGasto) + "L");
                registosHistoricoCompleto.append("</font>");
            }
            // Underlines the label so the tappable history row looks like a link.
            textView3.setPaintFlags(textView3.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder b = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                    b.setCancelable(false);
                    b.setIcon(R.drawable.ic_gas_station);
                    b.setTitle("Histórico de " + Apoio.capturaMesString(String.valueOf(mes + 1)));
                    // FROM_HTML_MODE_LEGACY renders the <br> and <font color> tags built above.
                    b.setMessage(HtmlCompat.fromHtml(registosHistoricoCompleto.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    b.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    b.show();
                }
            });
            // Header shows the weekday abbreviation, then dd/mm/yyyy, again using mes + 1.
            textView1.setText(Apoio.capturaStringDiaSemanaAbrevid(ano, mes, dia) + ", " + Apoio.regularizaNumero(String.valueOf(dia)) + "/" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "/" + ano);
            if (tipoProtoclGALP.equals("Euros")) {
                textView2.setText("Mensal Gasto: " + Apoio.corrigeValorMonetario_1(galpValorGasto) + "€");
                textView4.setText("Restam: " + Apoio.corrigeValorMonetario_1(limiteProtoclGALP - galpValorGasto) + "€");
            } else if (tipoProtoclGALP.equals("Litros")) {
                textView2.setText("Mensal Gasto: " + Apoio.corrigeValorMonetario_1(galpValorGasto) + "L");
                textView4.setText("Restam: " + Apoio.corrigeValorMonetario_1(limiteProtoclGALP - galpValorGasto) + "L");
            }
            if (cont > 0) {
                linearLayout1.setVisibility(View.VISIBLE);
            }
            // The positive button only closes the dialog; saving is done by the neutral button
            // below.
            bt_positivo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // region ----------------------------------   ON CLICCK BOTAO NEUTRO   ------------------------------------
            bt_neutro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //verificar se o calendário está no modo espelho
                    if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive) {
                        Apoio.criaDialogAvisoCalendarioEspelho(EditaRotacaoActivity.this);
                    } else {
                        // Checks run in order: amount or litres first, then price per litre in
                        // litres mode. Only the first missing field gets an error and focus.
                        if (tipoProtoclGALP.equals("Euros") && editText1.getText().toString().length() <= 0) {
                            textInputLayout1.setError("Indique o valor gasto em combustível?");
                            editText1.requestFocus();
                        } else if (tipoProtoclGALP.equals("Litros") && editText1.getText().toString().length() <= 0) {
                            textInputLayout1.setError("Indique os litros de combustível?");
                            editText1.requestFocus();
                        } else if (tipoProtoclGALP.equals("Litros") && editText2.getText().toString().length() <= 0) {
                            textInputLayout2.setError("Indique o preço por litro?");
                            editText2.requestFocus();
                        } else {
                            float valor_caixa = Float.parseFloat(editText1.getText().toString());
                            // A month already over its limit is refused outright. Otherwise the
                            // new value is refused only if it would push the total past the limit:
                            // with 80 used of 100, 20 is accepted (100 is not over 100) but 25 is
                            // not.
                            if (galpValorGasto <= limiteProtoclGALP) {
                                if ((galpValorGasto + valor_caixa) > limiteProtoclGALP) {
                                    textInputLayout1.setError("Não permitido! O valor que quer registar ultrapassa o limite máximo configurado.");
                                    editText1.requestFocus();
                                } else {
                                    float custoAtualLitros = 0;
                                    if (tipoProtoclGALP.equals("Litros")) {
                                        float valorPorLitroNormal, valorPorLitroComDesconto;
                                        valorPorLitroNormal = Float.parseFloat(editText2.getText().toString());
                                        // preço por litro com 5% de desconto
                                        valorPorLitroComDesconto = valorPorLitroNormal - ((5 * valorPorLitroNormal) / 100);
                                        custoAtualLitros = valorPorLitroComDesconto * valor_caixa;
                                        rotacao.setGalpValorGast(custoAtualLitros);
                                        rotacao.setGalpPrecoLitro(valorPorLitroNormal);
                                    } else {
                                        // In money mode the typed value is itself the cost.
                                        rotacao.setGalpValorGast(valor_caixa);
                                    }
                                    // Stores the typed value in the litres field in both modes, so
                                    // in money mode it holds the euro amount as well.
                                    rotacao.setGalpLitrosGast(valor_caixa);
                                    // Saves the updated rotacao together with rotacaoDupla and the
                                    // collaborator data bundle.
                                    ApoioBaseDados.gravaDataTrabalhoBD(EditaRotacaoActivity.this, rotacao, rotacaoDupla, true
                                            , criaBundleDadosColaborador());
                                    dialog.dismiss();
                                    if (tipoProtoclGALP.equals("Litros")) {
                                        // The discounted cost is shown as a raw float, e.g. 19.0€,
                                        // not through corrigeValorMonetario_1.
                                        Toast.makeText(EditaRotacaoActivity.this, "Registado " + custoAtualLitros + "€", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(EditaRotacaoActivity.this, "Registado com sucesso!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // A long toast because the whole month is blocked, not just this
                                // value.
                                Toast.makeText(EditaRotacaoActivity.this, "Não permitido! O limite máximo configurado foi atingido.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            });
            // endregion ----------------------------------------------------------------------------------------------
            dialog.show();
        }
    }

    // region ************************************************   MÉTODOS LOCAIS   *******************

    private void ativaAlarmeSinalizaCelulaCalendario() {
        // The flag is the string "1". The month-level copy is flagged only outside the later-dates
        // mode, and then the message dialog is opened.
        rotacao.setSinalizada("1");
        if (!EditaRotacaoActivity.modoDatasPosteriores) {
            diasMesApoio.setSinalizada("1");
        }
        criaDialogMensagemSinalizaCelulaCalendario();
    }
    // endregion *********************************************************************************************************
}
