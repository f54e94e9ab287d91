/*
 * Edits one incident report form and turns it into a PDF. On a fresh start it fills the form from
 * an empty Participacao and, if any reports are stored, offers a list to load one instead; after
 * recreation it shows the report kept in onSaveInstanceState. preencheFormulario copies the object
 * into the views and leFormulario copies the views back, so the object is current only after
 * leFormulario has run. The button reads the form, inserts or updates the row in ParticipacoesSQL
 * depending on the id, and then starts CriaBoletimParticipacao. Without a configured user, it
 * shows a warning that opens DialogUtilizadorConfig instead.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;

import welrovo.vitor.meu_calendario_cp.asynctasks.CriaBoletimParticipacao;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.Participacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.databinding.ActivityParticipacaoBinding;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogUtilizadorConfig;
import welrovo.vitor.meu_calendario_cp.sql.ParticipacoesSQL;

/**
 * Form of the incident report "Participação 11-057". It opens on a new report, or on one of my
 * saved reports (tb_participacoes) chosen at the start; the button saves it and builds and shows
 * its PDF. Dates are shown as dd-MM-yyyy and stored as yyyy-MM-dd.
 */
public class MinhasParticipacoesActivity extends AppCompatActivity implements DialogUtilizadorConfig.Callback {

    // Respostas dos Spinners, iguais às que CriaBoletimParticipacao assinala no PDF. Em cada
    // Spinner a primeira posição é a pergunta, que vale "sem resposta".
    private static final String[] SIM_NAO_NA = {"Sim", "Não", "N/A"};
    /**
     * Each answer is stored as its text. Renaming an entry in these arrays makes reports saved
     * with the old text reopen with the question selected (position 0).
     */
    private static final String[] SIM_NAO = {"Sim", "Não"};
    private static final String[] EMBARQUE = {"Embarque", "Desembarque"};
    private static final String[] GENERO = {"M", "F"};
    private static final String[] PARAGEM = {"Ultrapassagem do local de paragem", "Paragem aquém do local", "Não-paragem"};
    private static final String[] AGENTE = {"MAQ", "ORV", "OVC", "Outro"};

    /**
     * View binding; every field of the form is reached through it.
     */
    private ActivityParticipacaoBinding binding;
    /**
     * The report being edited. An id of 0 means it is not in the database yet. It is replaced when
     * a stored report is picked.
     */
    private Participacao participacao;
    /**
     * Null until the user is configured; the button then shows the warning instead of saving.
     */
    private Utilizador utilizador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityParticipacaoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.meuToolbar.setTitle("");
        setSupportActionBar(binding.toolbar.meuToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.toolbarTitle.setText("Minhas Participações");
        binding.toolbar.toolbarSubtitle.setText("Participação 11-057");

        // Null until the user's data is configured; the PDF needs it
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        if (savedInstanceState == null) {
            // The form is filled with the new report first, so dismissing the choice dialog
            // without picking leaves a blank form dated today.
            participacao = new Participacao();
            preencheFormulario();
            // Newest first; this order is also the order of the lines in the choice dialog.
            ArrayList<Participacao> lista = new ParticipacoesSQL(this).listaTodasParticipacoesOrdenado(this, "DESC");
            if (lista.size() > 0) {
                // The choice is offered only when at least one report is stored.
                constroiDialogEscolha(lista);
            }
        } else {
            // This is the object written after leFormulario ran in onSaveInstanceState, so text
            // typed before recreation comes back through preencheFormulario.
            participacao = savedInstanceState.getParcelable("participacao");
            preencheFormulario();
        }

        binding.textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                escolheData(binding.textView1);
            }
        });
        // A data da ocorrência também se escolhe no calendário
        binding.editText5.setFocusable(false);
        binding.editText5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                escolheData(binding.editText5);
            }
        });

        binding.button1.setText("Construir PDF");
        binding.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no configured user the report is not saved either, only the warning is
                // shown.
                if (utilizador != null) {
                    gravaImprimeParticipacao();
                } else {
                    constroiDialogAvisoConfiguracao();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void dadosUtilizador(Utilizador utilizadorConf) {
        utilizador = utilizadorConf;
    }

    /**
     * Entry 0 is the new report and entry i+1 is lista.get(i), hence which - 1 below. For example,
     * with two stored reports, tapping the third line loads lista.get(1).
     */
    private void constroiDialogEscolha(final ArrayList<Participacao> lista) {
        CharSequence[] itens = new CharSequence[lista.size() + 1];
        itens[0] = "Nova participação";
        for (int i = 0; i < lista.size(); i++) {
            // Each line shows the report date turned day-first, then the occurrence text.
            itens[i + 1] = ApoioDatasHoras.inverteData(lista.get(i).getDataParticipacao()) + " - " + lista.get(i).getOcorrencia2().trim();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.ic_file_pdf_4);
        builder.setTitle("Minhas Participações");
        builder.setItems(itens, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choosing entry 0 keeps the blank form that is already filled in.
                if (which > 0) {
                    // The stored object becomes the edited one and keeps its id, so the button
                    // updates that row instead of inserting another.
                    participacao = lista.get(which - 1);
                    preencheFormulario();
                }
            }
        });
        builder.show();
    }

    private void gravaImprimeParticipacao() {
        // The form is read before the id test, so what gets saved is what is on screen.
        leFormulario();
        if (participacao.getId() == 0) {
            new ParticipacoesSQL(this).registaParticipacao(this, participacao);
            // O registo não devolve o _id: o novo é o último da tabela. Assim o botão volta a
            // editar esta participação em vez de criar outra.
            ArrayList<Participacao> todas = new ParticipacoesSQL(this).listaTodasParticipacoes(this);
            participacao.setId(todas.get(todas.size() - 1).getId());
        } else {
            new ParticipacoesSQL(this).editaParticipacao(this, participacao);
        }
        // The PDF is built from the object that was just saved.
        new CriaBoletimParticipacao(this, this, utilizador, participacao).execute();
    }

    private void constroiDialogAvisoConfiguracao() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.information_1);
        builder.setTitle("Configuração");
        builder.setMessage("Para poder criar participações através da aplicação é necessário " +
                "que primeiro efetue a sua configuração...");
        builder.setNegativeButton("Continuar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtilizadorConfig.criaInstancia().show(getSupportFragmentManager(), null);
            }
        });
        builder.show();
    }

    /**
     * Writes the picked day, day-first, into the header date or into the occurrence date field.
     */
    private void escolheData(final TextView alvo) {
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        builder.setTheme(R.style.MaterialCalendarTheme);
        MaterialDatePicker<Long> datePicker = builder.build();
        datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
            @Override
            public void onPositiveButtonClick(Long selection) {
                // MaterialDatePicker returns milliseconds at UTC midnight of the chosen day; the
                // Calendar from capturaObjetoCalendar decides in which time zone that instant is
                // read back as a day.
                Calendar c = ApoioDatasHoras.capturaObjetoCalendar();
                c.setTimeInMillis(selection);
                alvo.setText(formataData(c));
            }
        });
        datePicker.show(getSupportFragmentManager(), null);
    }

    /**
     * Pads only the day and the month through regularizaNumero. For example, DAY_OF_MONTH 5 and
     * MONTH 2 give regularizaNumero("5"), regularizaNumero("3") and then the year, joined with
     * dashes.
     */
    private String formataData(Calendar c) {
        return String.format("%s-%s-%s", Apoio.regularizaNumero(String.valueOf(c.get(Calendar.DAY_OF_MONTH))),
                Apoio.regularizaNumero(String.valueOf(c.get(Calendar.MONTH) + 1)), c.get(Calendar.YEAR));
    }

    private void preencheFormulario() {
        Participacao p = participacao;
        // Uma participação nova tem a data de hoje
        if (p.getDataParticipacao() == null) {
            binding.textView1.setText(formataData(ApoioDatasHoras.capturaObjetoCalendar()));
        } else {
            binding.textView1.setText(ApoioDatasHoras.inverteData(p.getDataParticipacao()));
        }

        // 1 - Identificação da circulação
        texto(binding.textInputLayout1, binding.editText1, "Nº do comboio", p.getNumComboio1());
        texto(binding.textInputLayout2, binding.editText2, "Unidade motora", p.getUnidadeMotora1());
        texto(binding.textInputLayout3, binding.editText3, "Constituição da composição", p.getConstComposicao1());
        // 2 - Identificação da ocorrência
        texto(binding.textInputLayout4, binding.editText4, "Ocorrência", p.getOcorrencia2());
        // Shown day-first; leFormulario turns it back to year-first with inverteData again.
        texto(binding.textInputLayout5, binding.editText5, "Data da ocorrência", ApoioDatasHoras.inverteData(p.getDataOcorrencia()));
        texto(binding.textInputLayout6, binding.editText6, "Hora", p.getHora2());
        texto(binding.textInputLayout7, binding.editText7, "Local", p.getLocal2());
        // 3 - Descrição da ocorrência
        texto(binding.textInputLayout8, binding.editText8, "Descrição da ocorrência", p.getDescrOcorrencia3());
        // escolha builds a new adapter for each Spinner on every fill, so loading another report
        // resets them all.
        escolha(binding.spinner1, "CONVEL operacional?", SIM_NAO_NA, p.getCovelOprc3());
        escolha(binding.spinner2, "Rádio Solo-Comboio operacional?", SIM_NAO_NA, p.getRadioSoloOprc3());
        escolha(binding.spinner3, "Buzina operacional?", SIM_NAO_NA, p.getBuzinaOprc3());
        texto(binding.textInputLayout9, binding.editText9, "Condições atmosféricas", p.getCondAtmosfericas3());
        // 4 - Sinal ultrapassado
        texto(binding.textInputLayout10, binding.editText10, "Indicativo do sinal ultrapassado", p.getIndSinalUltrp4a());
        escolha(binding.spinner4, "Aspeto do sinal confirmado?", SIM_NAO_NA, p.getAsptSinalConfrm4());
        escolha(binding.spinner5, "Dado o serviço concluído?", SIM_NAO_NA, p.getDadoServConcl4());
        escolha(binding.spinner6, "Necessidade de recuo?", SIM_NAO_NA, p.getNecesRecuo4());
        escolha(binding.spinner7, "Atuou a tecla de alarme RSC?", SIM_NAO_NA, p.getAtuouTeclAlrmRSC4());
        escolha(binding.spinner8, "Informou o CCO?", SIM_NAO_NA, p.getInfrmCCO4());
        texto(binding.textInputLayout11, binding.editText11, "Acompanhante na cabine de condução", p.getAcompCabinCond4());
        texto(binding.textInputLayout12, binding.editText12, "Indicativo do sinal (serviço concluído)", p.getIndSinalUltrp4b());
        escolha(binding.spinner9, "Sinal de serviço concluído transmitido?", SIM_NAO_NA, p.getSinlServConclTrmtd4());
        escolha(binding.spinner10, "Aspeto do sinal confirmado antes do serviço concluído?", SIM_NAO_NA, p.getAsptSinalConfrmAntTrmServConc4());
        texto(binding.textInputLayout13, binding.editText13, "Local onde foi transmitido o serviço concluído", p.getLocalSinlServConclTrmtd4());
        escolha(binding.spinner12, "O local tinha visibilidade?", SIM_NAO_NA, p.getLocalTinhVisivld4());
        // 5 - Embarque / desembarque
        escolha(binding.spinner13, "Embarque / Desembarque", EMBARQUE, p.getEmbrqDesbrq5a());
        // From here on the questions offer only Sim and Não, with no N/A.
        escolha(binding.spinner15, "Sinal de serviço concluído transmitido?", SIM_NAO, p.getSinlServConclTrmtd5a());
        escolha(binding.spinner16, "Confirmado o fecho das portas?", SIM_NAO, p.getConfrmFechPorts5a());
        escolha(binding.spinner17, "Informou o CCO?", SIM_NAO, p.getInfrmCCO5());
        escolha(binding.spinner18, "Embarque / Desembarque (passageiro)", EMBARQUE, p.getEmbrqDesbrq5b());
        texto(binding.textInputLayout14, binding.editText14, "Identificação do veículo", p.getVeiculoID5());
        texto(binding.textInputLayout15, binding.editText15, "Identificação da porta", p.getPortaID5());
        escolha(binding.spinner19, "Género", GENERO, p.getGenero5());
        texto(binding.textInputLayout16, binding.editText16, "Idade", p.getIdade5());
        escolha(binding.spinner20, "Sinal de serviço concluído transmitido?", SIM_NAO, p.getSinlServConclTrmtd5b());
        escolha(binding.spinner21, "Confirmado o fecho das portas?", SIM_NAO, p.getConfrmFechPorts5b());
        texto(binding.textInputLayout18, binding.editText18, "Local do sinal de serviço concluído", p.getLocalSinlServConcl5());
        escolha(binding.spinner22, "Visibilidade sobre as portas?", SIM_NAO, p.getVisiSobrPortas5());
        texto(binding.textInputLayout19, binding.editText19, "Estado do piso", p.getEstdPiso5());
        // 6 - Paragem
        escolha(binding.spinner23, "Local de paragem", PARAGEM, p.getUltrpsLocalParg6a());
        escolha(binding.spinner24, "Frenagem atempada?", SIM_NAO, p.getFerngAtmpd6());
        escolha(binding.spinner25, "Necessidade de recuo?", SIM_NAO, p.getNecesRecuo6());
        escolha(binding.spinner26, "Informou o CCO?", SIM_NAO, p.getInfrmCCO6());
        texto(binding.textInputLayout20, binding.editText20, "Distância do recuo", p.getDistcRecuo6());
        texto(binding.textInputLayout21, binding.editText21, "Estado da via", p.getEstdVia6());
        texto(binding.textInputLayout22, binding.editText22, "Acompanhante na cabine de condução", p.getAcompCabinCond6());
        escolha(binding.spinner28, "Local de paragem (recuo)", PARAGEM, p.getUltrpsLocalParg6b());
        // 7 - Agente
        escolha(binding.spinner29, "Agente", AGENTE, p.getAgente7());
    }

    private void leFormulario() {
        Participacao p = participacao;
        // The header date is parsed as day-month-year, the form produced by formataData and by
        // inverteData on a stored date.
        String data = binding.textView1.getText().toString();
        String[] partes = data.split("-");
        // Dia, mês (0 a 11, como nos pedidos) e ano da participação
        p.setDia(Integer.parseInt(partes[0]));
        p.setMes(Integer.parseInt(partes[1]) - 1);
        p.setAno(Integer.parseInt(partes[2]));
        // Stored turned back to year-first.
        p.setDataParticipacao(ApoioDatasHoras.inverteData(data));

        p.setNumComboio1(binding.editText1.getText().toString());
        p.setUnidadeMotora1(binding.editText2.getText().toString());
        p.setConstComposicao1(binding.editText3.getText().toString());
        p.setOcorrencia2(binding.editText4.getText().toString());
        // The occurrence date is stored year-first, like dataParticipacao.
        p.setDataOcorrencia(ApoioDatasHoras.inverteData(binding.editText5.getText().toString()));
        p.setHora2(binding.editText6.getText().toString());
        p.setLocal2(binding.editText7.getText().toString());
        p.setDescrOcorrencia3(binding.editText8.getText().toString());
        // Spinner answers go through resposta, so an unanswered question is stored as a single
        // space.
        p.setCovelOprc3(resposta(binding.spinner1));
        p.setRadioSoloOprc3(resposta(binding.spinner2));
        p.setBuzinaOprc3(resposta(binding.spinner3));
        p.setCondAtmosfericas3(binding.editText9.getText().toString());
        p.setIndSinalUltrp4a(binding.editText10.getText().toString());
        p.setAsptSinalConfrm4(resposta(binding.spinner4));
        p.setDadoServConcl4(resposta(binding.spinner5));
        p.setNecesRecuo4(resposta(binding.spinner6));
        p.setAtuouTeclAlrmRSC4(resposta(binding.spinner7));
        p.setInfrmCCO4(resposta(binding.spinner8));
        p.setAcompCabinCond4(binding.editText11.getText().toString());
        p.setIndSinalUltrp4b(binding.editText12.getText().toString());
        p.setSinlServConclTrmtd4(resposta(binding.spinner9));
        p.setAsptSinalConfrmAntTrmServConc4(resposta(binding.spinner10));
        p.setLocalSinlServConclTrmtd4(binding.editText13.getText().toString());
        p.setLocalTinhVisivld4(resposta(binding.spinner12));
        p.setEmbrqDesbrq5a(resposta(binding.spinner13));
        p.setSinlServConclTrmtd5a(resposta(binding.spinner15));
        p.setConfrmFechPorts5a(resposta(binding.spinner16));
        p.setInfrmCCO5(resposta(binding.spinner17));
        p.setEmbrqDesbrq5b(resposta(binding.spinner18));
        p.setVeiculoID5(binding.editText14.getText().toString());
        p.setPortaID5(binding.editText15.getText().toString());
        p.setGenero5(resposta(binding.spinner19));
        p.setIdade5(binding.editText16.getText().toString());
        p.setSinlServConclTrmtd5b(resposta(binding.spinner20));
        p.setConfrmFechPorts5b(resposta(binding.spinner21));
        p.setLocalSinlServConcl5(binding.editText18.getText().toString());
        p.setVisiSobrPortas5(resposta(binding.spinner22));
        p.setEstdPiso5(binding.editText19.getText().toString());
        p.setUltrpsLocalParg6a(resposta(binding.spinner23));
        p.setFerngAtmpd6(resposta(binding.spinner24));
        p.setNecesRecuo6(resposta(binding.spinner25));
        p.setInfrmCCO6(resposta(binding.spinner26));
        p.setDistcRecuo6(binding.editText20.getText().toString());
        p.setEstdVia6(binding.editText21.getText().toString());
        p.setAcompCabinCond6(binding.editText22.getText().toString());
        p.setUltrpsLocalParg6b(resposta(binding.spinner28));
        p.setAgente7(resposta(binding.spinner29));
    }

    /**
     * Sets the floating label in code and shows the current value.
     */
    private void texto(TextInputLayout campo, EditText editText, String dica, String valor) {
        campo.setHint(dica);
        editText.setText(valor);
    }

    /**
     * The list is the question followed by the answers, and the stored value is matched by exact
     * text. For example, with SIM_NAO_NA and a stored "Não" the list is question, Sim, Não, N/A,
     * so position 2 is selected; a stored " " is not found, and lastIndexOf's -1 becomes 0.
     */
    private void escolha(Spinner spinner, String pergunta, String[] respostas, String valor) {
        ArrayList<String> itens = new ArrayList<>();
        itens.add(pergunta);
        for (String resposta : respostas) {
            itens.add(resposta);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, itens);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // A pergunta (posição 0) fica escolhida quando o valor não é uma das respostas
        spinner.setSelection(Math.max(0, itens.lastIndexOf(valor)));
    }

    /**
     * Returns the chosen text, which escolha later matches to select the same answer again.
     */
    private String resposta(Spinner spinner) {
        // Sem resposta fica " ", o mesmo que ParticipacoesSQL grava para um campo vazio
        if (spinner.getSelectedItemPosition() == 0) {
            return " ";
        }
        return spinner.getSelectedItem().toString();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The form is read here so recreation keeps text typed but not yet saved. This also parses
        // the header date again.
        leFormulario();
        outState.putParcelable("participacao", participacao);
    }
}
