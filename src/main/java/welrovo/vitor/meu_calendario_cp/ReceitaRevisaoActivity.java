/*
 * An Android screen that lists the Receita records of one year and lets the user edit a record's
 * value, ticket count and fine count, delete a record with a long press, and view monthly or
 * yearly totals. On first creation the year comes from FragmentMain.ano_anterior_ou_seguinte and
 * capturaTodasReceitasAno loads the list through ReceitaORVsSQL, binds it to ReceitaRevisaoAdapter
 * and calls calculaReceitaAnual to fill the toolbar total. After recreation the list, year and
 * total come back from the Bundle written in onSaveInstanceState. Every change to receitasList is
 * followed by notifyDataSetChanged and calculaReceitaAnual. Edits and deletions are refused with a
 * warning dialog while either MainActivity mirror flag is set.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.adapters.ReceitaRevisaoAdapter;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAbonos;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;
import welrovo.vitor.meu_calendario_cp.dados.Receita;
import welrovo.vitor.meu_calendario_cp.sql.ReceitaORVsSQL;

public class ReceitaRevisaoActivity extends AppCompatActivity {

    /**
     * Always prints two decimals, so 12.5 becomes "12.50". The decimal separator follows the
     * default locale. It is used only for the monthly summary dialog.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * The year's records in the order returned by the "DESC" query. The adapter is built on this
     * list, so a row index from the ListView is used directly as an index into it.
     */
    private ArrayList<Receita> receitasList;

    private ReceitaRevisaoAdapter receitaAdapter;

    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle, textView1, textView2;

    private LinearLayout linearLayout1, linearLayout2;
    private ListView listView;

    /**
     * The year that is queried and shown. It changes only through the "Alterar" button of the year
     * picker, and it is restored from the Bundle.
     */
    private int anoPesquisa;
    /**
     * receitaAnual holds the formatted yearly total with the euro sign. It is saved so a restored
     * screen can show the subtitle without summing again.
     */
    private String anoNumberPicker, receitaAnual;
    /**
     * These are set by the most recent row click from the record's date. mes is zero-based, so
     * "2023-03-15" gives mes = 2, and the monthly summary adds 1 back before comparing.
     */
    private int ano, mes, dia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receita_revisao);

        // Inicializar as Variáveis
        iniciaComponentes();

        // The Toolbar's own title and subtitle are blanked. The visible heading and total are
        // written into the toolbar_title and toolbar_subtitle TextViews instead.
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here. The up arrow is handled as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null){
            // On a first launch the year is read from a static field of FragmentMain, and the list
            // is then loaded from the database.
            anoPesquisa = FragmentMain.ano_anterior_ou_seguinte;
            anoNumberPicker = String.valueOf(anoPesquisa);
            capturaTodasReceitasAno();
        }else{
            // The list is restored through getParcelableArrayList, which requires Receita to be
            // Parcelable. The total is not recomputed here; the saved receitaAnual string is shown
            // as it was.
            receitasList = savedInstanceState.getParcelableArrayList("receitasList");
            anoPesquisa = savedInstanceState.getInt("anoPesquisa");
            anoNumberPicker = savedInstanceState.getString("anoNumberPicker");
            receitaAnual = savedInstanceState.getString("receitaAnual");

            toolbar_title.setText("Receitas " + " " + anoPesquisa);
            toolbar_subtitle.setText("Total: " + receitaAnual);

            // A non-empty list shows linearLayout1 (the list area). An empty list shows
            // linearLayout2 (the empty panel) instead. textView1 gets the year in both cases.
            if (receitasList.size() > 0){
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);
                textView1.setText(String.valueOf(anoPesquisa));
            }else{
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);
                textView1.setText(String.valueOf(anoPesquisa));
            }

            // The views are new after recreation, so the adapter is rebuilt on the restored list
            // and attached again.
            receitaAdapter = new ReceitaRevisaoAdapter(this, receitasList);
            listView.setAdapter(receitaAdapter);
        }

        // A tap opens an edit dialog for the tapped record. From that dialog the user can also
        // open that record's monthly summary.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Receita receita = receitasList.get(i);

                // The date is treated as year-month-day separated by hyphens and reordered for
                // display, so "2023-03-15" becomes "15/03/2023".
                String[] split1 = receita.getData().split("-");
                String dataDialog = split1[2] + "/" + split1[1] + "/" + split1[0];

                // Recuperar a data
                String[] split = receita.getData().split("-");
                // These values go into fields rather than locals because the bt_negativo listener
                // reads them later to pick the month to summarise.
                ano = Integer.parseInt(split[0]);
                mes = Integer.parseInt(split[1]) - 1;
                dia = Integer.parseInt(split[2]);

                AlertDialog.Builder dialog = new AlertDialog.Builder(ReceitaRevisaoActivity.this, R.style.MeuDialogThemeGeral);
                dialog.setIcon(R.drawable.ic_bill_2);
                dialog.setCancelable(true);

                View layout_dialog = getLayoutInflater().inflate(R.layout.layout_dialog_receita, null);
                dialog.setView(layout_dialog);

                AlertDialog alerta = dialog.create();
                // Asks for the soft keyboard to be shown as soon as the dialog window appears.
                alerta.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                TextInputLayout textInputLayout1 = layout_dialog.findViewById(R.id.textInputLayout1);
                TextInputLayout textInputLayout2 = layout_dialog.findViewById(R.id.textInputLayout2);
                TextInputLayout textInputLayout3 = layout_dialog.findViewById(R.id.textInputLayout3);
                EditText editText1 = layout_dialog.findViewById(R.id.editText1);
                EditText editText2 = layout_dialog.findViewById(R.id.editText2);
                EditText editText3 = layout_dialog.findViewById(R.id.editText3);
                Button bt_neutro = layout_dialog.findViewById(R.id.bt_neutro);
                Button bt_negativo = layout_dialog.findViewById(R.id.bt_negativo);
                Button bt_positivo = layout_dialog.findViewById(R.id.bt_positivo);
                // This linearLayout1 is the dialog's own view and shadows the activity field of
                // the same name. Hiding it on the next line affects only the dialog.
                LinearLayout linearLayout1 = layout_dialog.findViewById(R.id.linearLayout1);
                CheckBox checkBox1 = layout_dialog.findViewById(R.id.checkBox1);

                linearLayout1.setVisibility(View.GONE);

                // Once the field holds any text, the matching TextInputLayout's error display is
                // turned off. Emptying the field again does not turn it back on.
                editText1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }
                    @Override
                    public void afterTextChanged(Editable editable) {
                        String string = editText1.getText().toString();
                        if (string.length() > 0){
                            textInputLayout1.setErrorEnabled(false);
                        }
                    }
                });
                editText2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }
                    @Override
                    public void afterTextChanged(Editable editable) {
                        String string = editText2.getText().toString();
                        if (string.length() > 0){
                            textInputLayout2.setErrorEnabled(false);
                        }
                    }
                });
                editText3.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }
                    @Override
                    public void afterTextChanged(Editable editable) {
                        String string = editText3.getText().toString();
                        if (string.length() > 0){
                            textInputLayout3.setErrorEnabled(false);
                        }
                    }
                });

                // This button shows the monthly summary for the tapped record's month. It
                // re-queries the database for year ano instead of using receitasList, so the
                // totals reflect what is stored.
                bt_negativo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Fecha o Teclado
                        ApoioTeclado.fechaTecladoVirtual(ReceitaRevisaoActivity.this, bt_negativo);

                        // Receitas Mensais
                        ReceitaORVsSQL receitaORVsSQL = new ReceitaORVsSQL(ReceitaRevisaoActivity.this);
                        List<Receita> listaReceitas = receitaORVsSQL.listaTodasReceitas(ReceitaRevisaoActivity.this, String.valueOf(ano), "DESC");
                        receitaORVsSQL.fechaLigacoes();

                        float receitaMensal = 0;
                        int bilhetesTotais = 0;
                        int multaTotais = 0;

                        for (Receita receita: listaReceitas
                        ) {
                            String[] split = receita.getData().split("-");
                            String anoTemp = split[0];
                            String mesReceita = split[1];

                            int ano = Integer.parseInt(anoTemp);
                            int mes = Integer.parseInt(mesReceita);

                            // The loop variables ano and mes shadow the fields, so the fields are
                            // reached through ReceitaRevisaoActivity.this. The stored month is
                            // 1-based, hence mes + 1. For a tapped "2023-03-15", only records with
                            // month 3 and year 2023 are summed.
                            if (mes == (ReceitaRevisaoActivity.this.mes + 1) && ano == ReceitaRevisaoActivity.this.ano){
                                receitaMensal = receitaMensal + receita.getValor();
                                bilhetesTotais = bilhetesTotais + receita.getBilhetes();
                                multaTotais = multaTotais + receita.getMultas();
                            }
                        }

                        // The figure shown as "Percentagem" is derived by ApoioAbonos from the
                        // monthly value total. Both amounts are formatted with decimalFormat.
                        float calculaPercentagemAbonoFalhasORVs = ApoioAbonos.calculaPercentagemAbonoFalhasORVs(receitaMensal);
                        String String_receitaMensal = String.valueOf(decimalFormat.format(receitaMensal));
                        String String_calculaPercentagemAbonoFalhasORVs = String.valueOf(decimalFormat.format(calculaPercentagemAbonoFalhasORVs));

                        // Mostrar os totais mensais
                        AlertDialog.Builder menssagemFolhas = new AlertDialog.Builder(ReceitaRevisaoActivity.this, R.style.MeuDialogThemeGeral);
                        menssagemFolhas.setIcon(R.drawable.ic_bill_2);
                        // The 1-based month number is turned into a month name for the title. The
                        // year in the title is anoPesquisa.
                        String mes = Apoio.capturaMesString(String.valueOf((ReceitaRevisaoActivity.this.mes + 1)));
                        menssagemFolhas.setTitle("Mensal - " + mes + " " + anoPesquisa);

                        menssagemFolhas.setMessage("Bilhetes Totais:\t\t" + bilhetesTotais + "\n" +
                                "Multas Totais  :\t\t" + multaTotais + "\n\n" +
                                "Total Mensal:\t\t" + String_receitaMensal + "\u20ac" + "\n\n" +
                                "Percentagem:\t\t" + String_calculaPercentagemAbonoFalhasORVs + "\u20ac");

                        menssagemFolhas.setNegativeButton("Fechar", null);
                        menssagemFolhas.show();
                        // The edit dialog is closed once the summary dialog is up, so only the
                        // summary remains on screen.
                        alerta.dismiss();
                    }
                });

                bt_positivo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saving is allowed only when neither mirror flag is set. Otherwise a
                        // warning dialog is shown and nothing changes.
                        if (!MainActivity.calendarioEspelhoServidor && !MainActivity.calendarioEspelhoDrive){
                            try {
                                String valor = editText1.getText().toString();
                                String bilhetes = editText2.getText().toString();
                                String multas = editText3.getText().toString();

                                // An empty field counts as zero, so a blank input does not make
                                // the parse calls throw. Any parse failure is caught below; the
                                // dialog stays open and nothing is written to the database.
                                if (valor.equals(""))
                                    valor = "0";

                                if (bilhetes.equals(""))
                                    bilhetes = "0";

                                if (multas.equals(""))
                                    multas = "0";

                                // receita is the same object that was taken from receitasList.
                                // Changing it here updates the list the adapter shows, so
                                // notifyDataSetChanged is enough and no reload is needed. The date
                                // is kept as it was.
                                receita.setData(receita.getData());
                                receita.setValor(Float.parseFloat(valor));
                                receita.setBilhetes(Integer.parseInt(bilhetes));
                                receita.setMultas(Integer.parseInt(multas));

                                ReceitaORVsSQL receitaORVsSQL = new ReceitaORVsSQL(ReceitaRevisaoActivity.this);
                                // The database is updated before the list is refreshed. The helper
                                // is closed right after each use, as elsewhere in this class.
                                receitaORVsSQL.editaReceita(ReceitaRevisaoActivity.this, receita);
                                receitaORVsSQL.fechaLigacoes();

                                alerta.dismiss();

                                receitaAdapter.notifyDataSetChanged();

                                // Recalcula o Total Anual
                                calculaReceitaAnual();
                                alerta.dismiss();
                            }catch (Exception e){
                                // Any failure while parsing or saving is only logged under this
                                // tag, and the user sees no message.
                                Log.i("Helena", "Erro: " + e.getMessage());
                            }
                        }else{
                            Apoio.criaDialogAvisoCalendarioEspelho(ReceitaRevisaoActivity.this);
                        }
                    }
                });

                bt_neutro.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The neutral button only closes the dialog, and nothing is saved.
                        alerta.dismiss();
                    }
                });

                alerta.setTitle("Editar Receita (" + dataDialog + ")");

                // The fields are pre-filled with the current record. The value first passes
                // through Apoio.corrigeValorMonetario_1.
                editText1.setText(String.valueOf(Apoio.corrigeValorMonetario_1(receita.getValor())));
                editText2.setText(String.valueOf(receita.getBilhetes()));
                editText3.setText(String.valueOf(receita.getMultas()));

                // The cursor is placed at the end of the value so typing continues after the
                // existing digits.
                editText1.setSelection(editText1.getText().toString().length());
                alerta.show();
            }
        });


        // A long press asks to delete the record. It is blocked under the same mirror flags as
        // saving.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!MainActivity.calendarioEspelhoServidor && !MainActivity.calendarioEspelhoDrive){
                    Receita receita = receitasList.get(position);

                    AlertDialog.Builder menssagem = new AlertDialog.Builder(ReceitaRevisaoActivity.this, R.style.MeuDialogThemeGeral);
                    menssagem.setIcon(R.drawable.delete_1);
                    // The buttons are swapped from the usual roles: "Não" is the positive button
                    // and only cancels, while "Sim" on the negative button performs the deletion.
                    menssagem.setTitle("Eliminar Receita (" + receita.getData() + ")?").setCancelable(true)
                            .setPositiveButton("N\u00e3o", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            }).setNegativeButton("Sim", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Eliminar receita
                            ReceitaORVsSQL receitaORVsSQL = new ReceitaORVsSQL(ReceitaRevisaoActivity.this);
                            // The row is deleted from the database first. It is then removed from
                            // the list at the position captured when the long press happened.
                            receitaORVsSQL.eliminaReceita(ReceitaRevisaoActivity.this, receita);
                            receitaORVsSQL.fechaLigacoes();

                            receitasList.remove(position);
                            receitaAdapter.notifyDataSetChanged();

                            // When the last record is gone, the empty panel replaces the list and
                            // textView2 explains that every record was deleted.
                            if (receitasList.size() == 0){
                                linearLayout1.setVisibility(View.GONE);
                                linearLayout2.setVisibility(View.VISIBLE);
                                textView1.setText(String.valueOf(anoPesquisa));

                                textView2.setText("Todas as Receitas foram eliminadas!");
                            }

                            // Recalcula o Total Anual
                            calculaReceitaAnual();
                        }
                    });
                    menssagem.show();
                }else{
                    Apoio.criaDialogAvisoCalendarioEspelho(ReceitaRevisaoActivity.this);
                }
                // Returning true consumes the long press, so the tap listener does not also fire
                // for the same gesture.
                return true;
            }
        });
    }

    /**
     * Reloads the year's records from the database and replaces the adapter instead of notifying
     * the old one. It runs on first creation and after the year is changed, and it finishes by
     * recomputing the toolbar total.
     */
    private void capturaTodasReceitasAno() {
        toolbar_title.setText("Receitas " + " " + anoPesquisa);

        ReceitaORVsSQL receitaORVsSQL = new ReceitaORVsSQL(ReceitaRevisaoActivity.this);
        receitasList = receitaORVsSQL.listaTodasReceitas(ReceitaRevisaoActivity.this, String.valueOf(anoPesquisa), "DESC");
        receitaORVsSQL.fechaLigacoes();

        // This shows the same list-or-empty-panel choice as the restore branch in onCreate.
        if (receitasList.size() > 0){
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);
            textView1.setText(String.valueOf(anoPesquisa));
        }else{
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
            textView1.setText(String.valueOf(anoPesquisa));
        }

        receitaAdapter = new ReceitaRevisaoAdapter(this, receitasList);
        listView.setAdapter(receitaAdapter);

        // Calcula o Total Anual
        calculaReceitaAnual();
    }

    /**
     * Sums getValor over the in-memory list. For example, 10.5 + 20.25 gives 30.75, which is shown
     * as "Total: " plus the corrigeValorMonetario_1 form of 30.75 and the euro sign. An empty list
     * shows the zero total.
     */
    private void calculaReceitaAnual(){
        float valorAnual = 0;

        for (Receita receita: receitasList
        ) {
            valorAnual = valorAnual + receita.getValor();
        }

        receitaAnual = Apoio.corrigeValorMonetario_1(valorAnual) + "\u20ac";
        toolbar_subtitle.setText("Total: " + receitaAnual);
    }

    // Inicializar as Variaveis
    private void iniciaComponentes(){
        // Must run after setContentView and before any of these fields are used, since onCreate
        // reads them straight away.
        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        listView = findViewById(R.id.listView1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_receita_revisao, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true. Any other item falls through to the superclass.
        int id = item.getItemId();

        switch (id){
            // The up arrow just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            // Shows the help text from R.string.msg_17. The "Fechar" button only closes the
            // dialog.
            case R.id.menu_ajuda:
                AlertDialog.Builder ajuda = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                ajuda.setTitle("Ajuda");
                ajuda.setMessage(R.string.msg_17);
                ajuda.setIcon(R.drawable.help_circle_1);
                ajuda.setCancelable(true);
                ajuda.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                ajuda.show();

                return true;
            // Builds the yearly totals from a fresh database query for anoPesquisa, not from
            // receitasList. It sums tickets, fines and value and shows them in one dialog.
            case R.id.receita_anual:
                // Receitas Anuais
                ReceitaORVsSQL receitaORVsSQL = new ReceitaORVsSQL(ReceitaRevisaoActivity.this);
                List<Receita> listaReceitas = receitaORVsSQL.listaTodasReceitas(ReceitaRevisaoActivity.this, String.valueOf(anoPesquisa), "DESC");
                receitaORVsSQL.fechaLigacoes();

                int bilhetes = 0;
                int multa = 0;
                float valorAnual = 0;
                for (Receita receita: listaReceitas
                ) {
                    bilhetes = bilhetes + receita.getBilhetes();
                    multa = multa + receita.getMultas();
                    valorAnual = valorAnual + receita.getValor();
                }

                AlertDialog.Builder anual = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                anual.setIcon(R.drawable.ic_bill_2);
                anual.setTitle("Total Anual  " + anoPesquisa);

                anual.setMessage("Bilhetes Totais: " + bilhetes + "\nMultas Totais: " + multa + "\n\n" +
                        "Total Anual: " + Apoio.corrigeValorMonetario_1(valorAnual) + "\u20ac");
                anual.setNegativeButton("Fechar", null);
                anual.show();
                return true;
            // Lets the user pick a year between 2000 and 2100, starting from the current
            // anoPesquisa.
            case R.id.alterar_ano:
                AlertDialog.Builder dialogo = new AlertDialog.Builder(this,R.style.MeuDialogThemeGeral);
                dialogo.setTitle("Alterar Ano");
                dialogo.setIcon(R.drawable.ic_format_line_2);
                dialogo.setCancelable(true);

                View dialog_anos = getLayoutInflater().inflate(R.layout.layout_numberpicker, null);
                dialogo.setView(dialog_anos);

                // "Alterar" is set as the negative button. It reads the picker's value directly,
                // then reloads the list and the total for that year.
                dialogo.setNegativeButton("Alterar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NumberPicker picker = dialog_anos.findViewById(R.id.numberPicker1);
                        anoPesquisa = picker.getValue();
                        anoNumberPicker = String.valueOf(anoPesquisa);
                        capturaTodasReceitasAno();
                    }
                });

                dialogo.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog alertDialog = dialogo.create();

                // A one-element array lets the anonymous listener below write the picked year. The
                // "Alterar" handler reads picker.getValue() instead of this array.
                final int[] ano = {anoPesquisa};
                final NumberPicker numberPicker = dialog_anos.findViewById(R.id.numberPicker1);
                // The picker range is fixed at 2000 to 2100, and its starting value is the year
                // currently shown.
                numberPicker.setMinValue(2000);
                numberPicker.setMaxValue(2100);
                numberPicker.setValue(ano[0]);
                // Scrolling the picker only tracks the chosen year locally. anoPesquisa and
                // anoNumberPicker change only when "Alterar" is pressed, before the reload.
                numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        ano[0] = newVal;
                    }
                });
                // The dialog comes from the builder's create() call above, so the picker set up
                // after create() is the one that is shown.
                alertDialog.show();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the state that the restore branch of onCreate reads back. The keys must match those
     * used there.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("receitasList", receitasList);
        outState.putInt("anoPesquisa", anoPesquisa);
        outState.putString("anoNumberPicker", anoNumberPicker);
        outState.putString("receitaAnual", receitaAnual);
    }
}
