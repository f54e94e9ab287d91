/*
 * Builds one month's pay breakdown from the stored allowance settings. The settings are loaded
 * once in onCreate. Each month change or settings save reruns calculaAbonos, which recomputes the
 * derived pay rates, asks ApoioVariaveis for the month's variable amounts, and refills the list
 * and the total. With no stored settings, only the month label is shown and the settings dialog
 * opens; saving it inserts or updates the row and then computes. Tapping a row hands its title,
 * quantity, formatted value and detail text to ListaAbonosActivity.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.Abonos;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAbonos;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioVariaveis;
import welrovo.vitor.meu_calendario_cp.dados.Irs;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.Variaveis;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.databinding.LayoutDialogAbonosConfigBinding;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogVariaveisMensal;
import welrovo.vitor.meu_calendario_cp.sql.AbonosSQL;

/**
 * Allowances of one month, from the user's allowance settings (AbonosSQL, edited in the
 * layout_dialog_abonos_config dialog) and the month's rotations (ApoioVariaveis, ApoioAbonos).
 * Each row opens ListaAbonosActivity; the menu opens the settings and DialogVariaveisMensal.
 * The hourly rates are kept in static fields for ApoioVariaveis and ApoioHorasNoturnas, and the
 * month shown is kept in mesAnteriorSeguinte/anoAnteriorSeguinte: when it differs from the
 * calendar's, FragmentMain opens that month on return.
 */
public class CalculaAbonosActivity extends AppCompatActivity {

    /**
     * Set by defineRetribuicoes before each calculation; being static, they hold the rates of the
     * latest calculation for code outside this activity.
     */
    public static float retribuicaoHoraria, retribHorariaNormalNocturn, retribHorariaPBsPEsCompsdNocturn, retribHorariaPBsPEsNCompsdNocturn;
    /**
     * The month is zero-based as in GregorianCalendar (0 is the first month); imprimeMes adds 1
     * before looking up the month name.
     */
    public static int mesAnteriorSeguinte, anoAnteriorSeguinte;

    /**
     * Union and subsidy choices are stored as their text, so the dialog reselects them by matching
     * that text; a stored value no longer in the array falls back to the first item.
     */
    private static final String[] SINDICATOS = {"Nenhum", "SFRCI", "SNTSF", "SINFB", "SMAQ", "MEDWAY", "SITRENS"};
    private static final String[] SUBSIDIO_FERIAS = {"Mês de Férias", "Duodécimos"};
    private static final String[] SUBSIDIO_NATAL = {"Novembro", "Duodécimos"};

    /**
     * Two fixed decimals with the default locale's symbols, e.g. 1234.5 is formatted as 1234.50.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private Utilizador utilizador;
    private Abonos abonos;
    private TextView toolbar_subtitle, textView1, textView2;
    private ListView listView1;
    // Cada linha: titulo, quantidade, valor e itens (os extras da ListaAbonosActivity)
    private final ArrayList<String[]> linhas = new ArrayList<>();
    /**
     * Sum of the unrounded row values, rebuilt from 0 on every calculation.
     */
    private float total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calcula_abonos);

        Toolbar toolBar = findViewById(R.id.toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        ImageView imageView1 = findViewById(R.id.imageView1);
        ImageView imageView2 = findViewById(R.id.imageView2);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        listView1 = findViewById(R.id.listView1);
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Cálculo Abonos");

        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        // A fresh launch takes the calendar's month; after recreation, the month the user had
        // moved to is restored instead.
        if (savedInstanceState == null) {
            mesAnteriorSeguinte = FragmentMain.mes_anterior_ou_seguinte;
            anoAnteriorSeguinte = FragmentMain.ano_anterior_ou_seguinte;
        } else {
            mesAnteriorSeguinte = savedInstanceState.getInt("mesAnteriorSeguinte");
            anoAnteriorSeguinte = savedInstanceState.getInt("anoAnteriorSeguinte");
        }

        // Settings are read only here; afterwards only the settings dialog changes abonos.
        AbonosSQL abonosSQL = new AbonosSQL(this);
        abonos = abonosSQL.listaAbono(this);
        abonosSQL.fechaLigacoes();

        // Nothing can be computed without settings, so only the label and the "Não configurado"
        // subtitle appear, and the dialog opens at once.
        if (abonos == null) {
            imprimeMes();
            criaDialogConfiguracao();
        } else {
            calculaAbonos();
        }

        // The arrows move one month back or forward; alteraMes carries the change into the year.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alteraMes(-1);
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alteraMes(1);
            }
        });

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list adapter is built from linhas in the same order, so the tapped position
                // indexes linhas directly.
                String[] linha = linhas.get(position);
                Intent intent = new Intent(CalculaAbonosActivity.this, ListaAbonosActivity.class);
                intent.putExtra("titulo", linha[0]);
                intent.putExtra("quantidade", linha[1]);
                intent.putExtra("valorAbono", linha[2]);
                intent.putExtra("itens", linha[3]);
                startActivity(intent);
            }
        });
    }

    private void alteraMes(int meses) {
        // Starting from day 1 keeps month arithmetic exact: month 11 plus 1 gives month 0 of the
        // next year, and month 0 minus 1 gives month 11 of the year before.
        GregorianCalendar calendario = new GregorianCalendar(anoAnteriorSeguinte, mesAnteriorSeguinte, 1);
        calendario.add(GregorianCalendar.MONTH, meses);
        mesAnteriorSeguinte = calendario.get(GregorianCalendar.MONTH);
        anoAnteriorSeguinte = calendario.get(GregorianCalendar.YEAR);

        // Until settings exist, only the label follows the month.
        if (abonos == null)
            imprimeMes();
        else
            calculaAbonos();
    }

    private void imprimeMes() {
        // Converts the zero-based month to 1..12 for capturaMesString, so month 0 shows the first
        // month's name.
        textView1.setText(Apoio.capturaMesString(mesAnteriorSeguinte + 1) + " " + anoAnteriorSeguinte);
        toolbar_subtitle.setText(abonos == null ? "Não configurado" : "Índice " + abonos.getIndice());
    }

    /**
     * Fills the values derived from the stored settings and the static hourly rates, the same
     * base the day editor uses: base pay, diuturnidades and scale allowance (plus the
     * single-agent allowance in traction scales).
     */
    private float defineRetribuicoes() {
        // Returned so that calculaAbonos can show diuturnidades as its own row without recomputing
        // it.
        float diuturnidades = ApoioAbonos.calculaDiuturnidades(abonos.getDiutrniAbonoUnit(), abonos.getNumDiuturnidades());
        // rfs is the monthly pay: base pay, plus diuturnidades, plus scale allowance, plus the
        // single-agent allowance in traction scales. calculaAbonos lists the same terms as
        // separate rows.
        float rfs = abonos.getRemunrBase() + diuturnidades + ApoioAbonos.calculaSubsidioEscala(abonos.getRemunrBase());
        if (isEscalaTracao())
            rfs += ApoioAbonos.calculaSubsidioAgenteUnico(abonos.getRemunrBase());

        // Every hourly and night rate is derived from rfs, so the rates follow the settings and
        // scale in effect at this call.
        retribuicaoHoraria = ApoioAbonos.calculaRetribuicaoHoraria(rfs);
        retribHorariaNormalNocturn = ApoioAbonos.calculaValorHoraNoturnaNormal(retribuicaoHoraria);
        retribHorariaPBsPEsCompsdNocturn = ApoioAbonos.calculaValorHoraNoturnaPbPeCompsd(ApoioAbonos.calculaRetribuicaoHorariaPbPeCompsd(retribuicaoHoraria));
        retribHorariaPBsPEsNCompsdNocturn = ApoioAbonos.calculaValorHoraNoturnaPbPeNCompsd(ApoioAbonos.calculaRetribuicaoHorariaPbPeNCompsd(retribuicaoHoraria));

        // The derived values are written into abonos, which capturaVariaveisMensal receives next;
        // this method does not store them in the database.
        abonos.setRemunrMensal(rfs);
        abonos.setRemunrDiaria(ApoioAbonos.calculaRetribuicaoDiaria(rfs));
        abonos.setRemunrHoraria(retribuicaoHoraria);
        abonos.setRemunrMinuto(ApoioAbonos.calculaRetribuicaoMinuto(retribuicaoHoraria));
        // The overtime minute rate is the minute rate raised by the configured percentage; with 50
        // it becomes 1.5 times the rate. setRemunrMinuto must run first because this line reads it
        // back.
        abonos.setMinutoExtrdNormal(abonos.getRemunrMinuto() * (1 + abonos.getPrctgHrExtra() / 100));
        // This second overtime minute rate comes from calculaRetribuicaoHorariaPbPeNCompsd rather
        // than from the configured percentage.
        abonos.setMinutoExtrdPbPe(ApoioAbonos.calculaRetribuicaoMinuto(ApoioAbonos.calculaRetribuicaoHorariaPbPeNCompsd(retribuicaoHoraria)));

        return diuturnidades;
    }

    private boolean isEscalaTracao() {
        // Both kinds of traction scale add the single-agent allowance and the Prémio Condução row.
        return ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID());
    }

    private void calculaAbonos() {
        // The order is label, rates, then variables: capturaVariaveisMensal must receive abonos
        // only after defineRetribuicoes has filled its derived pay fields.
        imprimeMes();
        float diuturnidades = defineRetribuicoes();
        Variaveis variaveis = ApoioVariaveis.capturaVariaveisMensal(this, mesAnteriorSeguinte, anoAnteriorSeguinte, abonos, utilizador);

        // Descansos e feriados trabalhados do mês, com as suas datas
        int diasMes = new GregorianCalendar(anoAnteriorSeguinte, mesAnteriorSeguinte, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        // Every rotation from day 1 to the month's last day (28 to 31, via getActualMaximum) feeds
        // both filters; the list holds worked rest days first, then worked holidays.
        ArrayList<Rotacao> todasRotacoesMes = ApoioAbonos.capturaTodasRotacoesMes(this, 1, diasMes, mesAnteriorSeguinte, anoAnteriorSeguinte, utilizador);
        ArrayList<Rotacao> trabDescansosFeriados = ApoioAbonos.capturaDescansosTrabalhados(todasRotacoesMes);
        trabDescansosFeriados.addAll(ApoioAbonos.capturaFeriadosTrabalhados(todasRotacoesMes, utilizador));
        // One text line per worked day: inverted date, two spaces, effective rotation, newline.
        // This becomes the detail of the Trab DD/Feriados row.
        StringBuilder datas = new StringBuilder();
        for (Rotacao rotacao : trabDescansosFeriados) {
            datas.append(ApoioDatasHoras.inverteData(rotacao.getDataTrabalho())).append("  ").append(rotacao.getRotacaoEfetiva()).append("\n");
        }

        // Both are reset because calculaAbonos reruns on every month change and settings save;
        // without the reset, rows and total would pile up.
        linhas.clear();
        total = 0;
        adicionaLinha("Remuneração Base", "1", abonos.getRemunrBase(), "Índice " + abonos.getIndice());
        // The stored count is cast to int for display, e.g. 3.0 shows as 3.
        adicionaLinha("Diuturnidades", String.valueOf((int) abonos.getNumDiuturnidades()), diuturnidades, "");
        adicionaLinha("Subsídio Escala", "1", ApoioAbonos.calculaSubsidioEscala(abonos.getRemunrBase()), "");
        if (isEscalaTracao())
            adicionaLinha("Subsídio Agente Único", "1", ApoioAbonos.calculaSubsidioAgenteUnico(abonos.getRemunrBase()), "");
        // A quantity of "-" marks rows whose count is not shown.
        adicionaLinha("Deslocações", "-", variaveis.getDeslocacoesAbono(), "");
        // Traction scales get Prémio Condução; other scales get Abono Falhas only when the month's
        // receipt count is positive. So at most one of the two rows appears.
        if (isEscalaTracao())
            adicionaLinha("Prémio Condução", "-", variaveis.getPremioConducaoAbono(), "");
        else if (variaveis.getReceitaOrvsCont() > 0)
            adicionaLinha("Abono Falhas", "-", variaveis.getReceitaOrvsAbono(), "");
        // Quantity is the number of worked rest days and holidays; the value adds both matching
        // amounts from Variaveis.
        adicionaLinha("Trab DD/Feriados", String.valueOf(trabDescansosFeriados.size()), variaveis.getPbsAbono() + variaveis.getPesAbono(), datas.toString());
        adicionaLinha("Horas Extraordinárias", "-", variaveis.getHorasExtrdAbono(), "");
        adicionaLinha("Faltas Repouso", "-", variaveis.getFaltasRepousoAbono(), "");
        adicionaLinha("Trabalho Noturno", "-", variaveis.getTrabalhoNoturnoAbono(), "");

        // Only title and value reach the on-screen rows; quantity and details stay in linhas for
        // ListaAbonosActivity.
        List<HashMap<String, String>> itens = new ArrayList<>();
        for (String[] linha : linhas) {
            HashMap<String, String> item = new HashMap<>();
            item.put("titulo", linha[0]);
            item.put("valor", linha[2] + "€");
            itens.add(item);
        }
        listView1.setAdapter(new SimpleAdapter(this, itens, android.R.layout.simple_list_item_2,
                new String[]{"titulo", "valor"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The total is formatted from the unrounded sum, so it can differ by a cent from adding up
        // the shown values.
        textView2.setText("Total: " + decimalFormat.format(total) + "€");
    }

    private void adicionaLinha(String titulo, String quantidade, float valor, String itens) {
        // The value is kept as formatted text because it travels on as a string extra.
        linhas.add(new String[]{titulo, quantidade, decimalFormat.format(valor), itens});
        total += valor;
    }

    /**
     * Settings dialog. Index (base pay), diuturnidades, unit values, union, IRS holder type,
     * holiday month and subsidy payment; saved with AbonosSQL.
     */
    private void criaDialogConfiguracao() {
        // A fresh binding on every call, so the dialog always opens with the stored settings
        // rather than earlier unsaved edits.
        final LayoutDialogAbonosConfigBinding binding = LayoutDialogAbonosConfigBinding.inflate(getLayoutInflater());

        final List<Integer> indices = new ArrayList<>();
        List<String> indicesStr = new ArrayList<>();
        // Only indices with a non-zero base pay are offered; indices and indicesStr grow together,
        // so spinner position p maps to indices.get(p).
        for (int i = ApoioAbonos.INDICE_MINIMO; i <= ApoioAbonos.INDICE_MAXIMO; i++) {
            if (!ApoioAbonos.capturaRemunrBase(i).equals("0")) {
                indices.add(i);
                indicesStr.add("Índice " + i + " (" + ApoioAbonos.capturaRemunrBase(i) + "€)");
            }
        }
        List<String> titulares = new ArrayList<>();
        // Holder types are listed by their Irs text, which is also what gets stored.
        for (Irs irs : Irs.values())
            titulares.add(irs.getTipoDependente());
        List<String> meses = new ArrayList<>();
        // Months are listed 1..12, so a spinner position equals the month minus 1.
        for (int m = 1; m <= 12; m++)
            meses.add(Apoio.capturaMesString(m));

        preencheSpinner(binding.spinner1, indicesStr);
        preencheSpinner(binding.spinner2, Arrays.asList(SINDICATOS));
        preencheSpinner(binding.spinner3, titulares);
        preencheSpinner(binding.spinner5, meses);
        preencheSpinner(binding.spinner6, Arrays.asList(SUBSIDIO_FERIAS));
        preencheSpinner(binding.spinner7, Arrays.asList(SUBSIDIO_NATAL));

        binding.editText1.setHint("Nº Diuturnidades");
        binding.editText2.setHint("Valor Diuturnidade (€)");
        binding.editText3.setHint("Valor Deslocação (€)");
        binding.editText4.setHint("Subsídio Refeição (€)");
        binding.editText6.setHint("Subsídio Transporte (€)");
        binding.editText7.setHint("Distância Transporte (km)");
        binding.editText8.setHint("Minutos Condução");
        binding.editText9.setHint("Km Condução");
        binding.editText12.setHint("Desconto Sindicato (%)");
        binding.editText13.setHint("Nº Dependentes");
        binding.editText15.setHint("Seguro Saúde (€)");
        binding.editText19.setHint("Percentagem Hora Extra (%)");
        binding.switch1.setText("Cartão Refeição");

        // With stored settings the dialog is pre-filled; indexOf gives -1 for an unlisted value,
        // and Math.max turns that into the first item.
        if (abonos != null) {
            binding.spinner1.setSelection(Math.max(0, indices.indexOf(abonos.getIndice())));
            binding.spinner2.setSelection(Math.max(0, Arrays.asList(SINDICATOS).indexOf(abonos.getNomeSindicato())));
            binding.spinner3.setSelection(Math.max(0, titulares.indexOf(abonos.getTipoTitular())));
            // The stored month is 1-based: month 1 selects position 0.
            binding.spinner5.setSelection(Math.max(0, abonos.getMesFerias() - 1));
            binding.spinner6.setSelection(Math.max(0, Arrays.asList(SUBSIDIO_FERIAS).indexOf(abonos.getAbonoSubsFerias())));
            binding.spinner7.setSelection(Math.max(0, Arrays.asList(SUBSIDIO_NATAL).indexOf(abonos.getAbonoSubsNatal())));
            binding.editText1.setText(String.valueOf((int) abonos.getNumDiuturnidades()));
            binding.editText2.setText(String.valueOf(abonos.getDiutrniAbonoUnit()));
            binding.editText3.setText(String.valueOf(abonos.getDeslocacaoAbonoUnit()));
            binding.editText4.setText(String.valueOf(abonos.getSubsRefeicaoAbnUnit()));
            binding.editText6.setText(String.valueOf(abonos.getSubsTransporteAbnUnit()));
            binding.editText7.setText(String.valueOf(abonos.getSubsTransptDist()));
            binding.editText8.setText(String.valueOf(abonos.getMinConducao()));
            binding.editText9.setText(String.valueOf(abonos.getKmConducao()));
            binding.editText12.setText(String.valueOf(abonos.getDescSindicato()));
            binding.editText13.setText(String.valueOf(abonos.getNumDependentes()));
            binding.editText15.setText(String.valueOf(abonos.getSeguroSaude()));
            binding.editText19.setText(String.valueOf(abonos.getPrctgHrExtra()));
            // The meal card is stored as 1 when on, 0 when off.
            binding.switch1.setChecked(abonos.getCartaoRefeicao() == 1);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.ic_application_cog);
        builder.setTitle("Configurar Abonos");
        builder.setView(binding.getRoot());
        final AlertDialog dialog = builder.create();

        binding.btPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When editing, novo is the same object as abonos, so each setter already changes
                // the live settings; that is why a failed parse reloads them below.
                Abonos novo = abonos != null ? abonos : new Abonos();
                try {
                    // The position maps back through indices, and the base pay is parsed from the
                    // same table as the spinner labels.
                    int indice = indices.get(binding.spinner1.getSelectedItemPosition());
                    novo.setIndice(indice);
                    novo.setRemunrBase(Float.parseFloat(ApoioAbonos.capturaRemunrBase(indice)));
                    // valor throws NumberFormatException on text that is not a number, which skips
                    // the remaining setters.
                    novo.setNumDiuturnidades(valor(binding.editText1));
                    novo.setDiutrniAbonoUnit(valor(binding.editText2));
                    novo.setDeslocacaoAbonoUnit(valor(binding.editText3));
                    novo.setSubsRefeicaoAbnUnit(valor(binding.editText4));
                    novo.setSubsTransporteAbnUnit(valor(binding.editText6));
                    // Integer fields drop decimals by the cast, e.g. 12.7 becomes 12.
                    novo.setSubsTransptDist((int) valor(binding.editText7));
                    novo.setMinConducao((int) valor(binding.editText8));
                    novo.setKmConducao((int) valor(binding.editText9));
                    novo.setDescSindicato(valor(binding.editText12));
                    novo.setNumDependentes((int) valor(binding.editText13));
                    novo.setSeguroSaude(valor(binding.editText15));
                    novo.setPrctgHrExtra(valor(binding.editText19));
                    novo.setNomeSindicato(binding.spinner2.getSelectedItem().toString());
                    novo.setTipoTitular(binding.spinner3.getSelectedItem().toString());
                    // Position 0 is month 1, so the stored month runs 1..12; the month name is
                    // stored alongside it.
                    novo.setMesFerias(binding.spinner5.getSelectedItemPosition() + 1);
                    novo.setNomeMesFerias(binding.spinner5.getSelectedItem().toString());
                    novo.setAbonoSubsFerias(binding.spinner6.getSelectedItem().toString());
                    novo.setAbonoSubsNatal(binding.spinner7.getSelectedItem().toString());
                    novo.setCartaoRefeicao(binding.switch1.isChecked() ? 1 : 0);
                } catch (NumberFormatException e) {
                    // Reloading from the database and rerunning defineRetribuicoes restores both
                    // abonos and the static rates; with no stored settings, the new object is
                    // simply dropped.
                    if (abonos != null) {
                        // Repõe a configuração gravada, sem alterações parciais
                        AbonosSQL abonosSQL = new AbonosSQL(CalculaAbonosActivity.this);
                        abonos = abonosSQL.listaAbono(CalculaAbonosActivity.this);
                        abonosSQL.fechaLigacoes();
                        defineRetribuicoes();
                    }
                    Toast.makeText(CalculaAbonosActivity.this, "Valor inválido!", Toast.LENGTH_SHORT).show();
                    // The dialog stays open so the value can be corrected.
                    return;
                }

                // Inserts on the first configuration and updates otherwise; abonos is assigned
                // only after the write.
                AbonosSQL abonosSQL = new AbonosSQL(CalculaAbonosActivity.this);
                if (abonos == null)
                    abonosSQL.registaAbono(CalculaAbonosActivity.this, novo);
                else
                    abonosSQL.editaAbono(CalculaAbonosActivity.this, novo);
                abonosSQL.fechaLigacoes();

                abonos = novo;
                dialog.dismiss();
                // Recomputes the shown month with the saved settings, which also refreshes the
                // index in the subtitle.
                calculaAbonos();
            }
        });
        binding.btNeutro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The values' order is the position order that the dialog's selection and save code rely on.
     */
    private void preencheSpinner(Spinner spinner, List<String> valores) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, valores);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    // Campo vazio vale 0; aceita vírgula decimal
    private static float valor(EditText editText) {
        // For example, " 12,5 " becomes 12.5.
        String texto = editText.getText().toString().trim().replace(',', '.');
        return texto.isEmpty() ? 0 : Float.parseFloat(texto);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_calcula_abonos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow ends through finish, so the calendar flag there is set on this path too.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.configurar_abonos) {
            criaDialogConfiguracao();
            return true;
        } else if (id == R.id.variaveis_mensal) {
            // Monthly variables need the settings, so without them the settings dialog opens
            // instead.
            if (abonos == null) {
                criaDialogConfiguracao();
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("abonos", abonos);
                // The month is passed zero-based, as it is held here.
                bundle.putInt("mes", mesAnteriorSeguinte);
                bundle.putInt("ano", anoAnteriorSeguinte);
                DialogVariaveisMensal.criaInstancia(bundle).show(getSupportFragmentManager(), null);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Overriding finish covers both the home arrow and the back key, since Activity's default back
     * handling calls finish.
     */
    @Override
    public void finish() {
        // O calendário passa a mostrar o mês consultado aqui
        if (mesAnteriorSeguinte != FragmentMain.mes_anterior_ou_seguinte || anoAnteriorSeguinte != FragmentMain.ano_anterior_ou_seguinte)
            FragmentMain.atualizaCalendario = true;
        super.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate whenever savedInstanceState is not null.
        outState.putInt("mesAnteriorSeguinte", mesAnteriorSeguinte);
        outState.putInt("anoAnteriorSeguinte", anoAnteriorSeguinte);
    }
}
