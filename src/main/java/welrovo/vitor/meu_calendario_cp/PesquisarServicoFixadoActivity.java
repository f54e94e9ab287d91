/*
 * Lets the user search fixed-schedule rotations inside a date range, either by a substring of the
 * service text or by an exact rotation name, and lists the matches. onCreate wires the views and
 * seeds the range from the launching intent (1 January of the given year up to the given date), or
 * restores it from saved state. Two date pickers edit the range, and a spinner picks the mode;
 * both the button and the keyboard search action send the search to pesquisarNoServicoFixado or
 * pesquisarRotacao. Both searches validate the input, query RotacoesFixadasSQL, filter into the
 * shared rotacoesLista and rebind the adapter. Tapping a row opens a detail screen, and its result
 * replaces that row.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.adapters.PesquisarServicoFixadoAdapter;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Keeps the search range, the mode and the last results as fields so they can be written to and
 * read back from the instance-state Bundle across recreation.
 */
public class PesquisarServicoFixadoActivity extends AppCompatActivity
{   
    /**
     * Taken from the MinhaApplication singleton; only getIsEsclSupras() is read here, and its
     * comparison with 1 becomes the boolean flag given to every PesquisarServicoFixadoAdapter
     * created below.
     */
    private Utilizador utilizador;
    private Toolbar toolBarPrincipal;
    private TextView toolbar_title, textView1, textView2, textView3, textView4, toolbar_subtitle;
    private Spinner spinner1;
    private EditText editText;
    private Button button;
    private ListView listView;
    /**
     * Builders are recreated on each tap of a date field, so these fields only hold the most
     * recent builder and carry no state between taps.
     */
    private MaterialDatePicker.Builder<Long> datepickerdialog1, datepickerdialog2;
    private LinearLayout linearLayout1, linearLayout2;
    
    /**
     * Single results list shared by the adapter, the row-click handler, onActivityResult and
     * onSaveInstanceState; it is cleared and refilled in place by each search, so list positions
     * always index into this same list.
     */
    private ArrayList<Rotacao> rotacoesLista = new ArrayList<>();
    /**
     * Months are zero-based as in java.util.Calendar (0 = January), and one is added wherever a
     * month is shown or sent to the database.
     */
    private int diaA, mesA, anoA, diaB, mesB, anoB;
    /**
     * Millisecond values handed to the date pickers as their initial selection; they are kept
     * beside the day/month/year ints so a reopened picker starts on the last chosen date.
     */
    private Long dataInMillisA, dataInMillisB;
    /**
     * tipoPesquisa holds the spinner label that chooses the search, and it must equal "Rotação"
     * exactly to select the rotation search. strPesquisada is the lowercased term of the last
     * search, which is used for highlighting and passed to the detail screen; it stays null until
     * a search runs.
     */
    private String tipoPesquisa, strPesquisada;
    
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pesquisar_servico_fixado);

        //Ligar os objetos à sua correspondência gráfica: - BEGIN
       
        toolBarPrincipal = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);

        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);

        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        textView4 = findViewById(R.id.textView4);
        
        spinner1 = findViewById(R.id.spinner1);
        
        editText = findViewById(R.id.editText1);
        button = findViewById(R.id.button1);
        
        listView = findViewById(R.id.listView1);

        //Ligar os objetos à sua correspondência gráfica: - END

        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//função para fazer aparecer o botão de retorno à atividade anterior!!!

        toolbar_title.setText("Pesquisar no Serviço Fixado");
        toolbar_subtitle.setText("");
        toolbar_subtitle.setVisibility(View.GONE);

        //Capturar o objeto utilizador da Classe Singleton -- BEGIN
        MinhaApplication minhaApplication = MinhaApplication.getInstancia();
        utilizador = minhaApplication.getUtilizador(false);
        //Capturar o objeto utilizador da Classe Singleton -- END

        //Operações a realizar nas duas instâncias distintas - begin
        if(savedInstanceState == null)//activity iniciada agora
        {
            // The launching intent must carry the "ano", "dia" and "mes" int extras, because the
            // Bundle is dereferenced without a check.
            Bundle b = getIntent().getExtras();
            
            //a data inicial é o dia 1 de janeiro do ano recebido, a data final é a data recebida
            diaA =1;
            // Month 0 with day 1 gives 1 January of the received year as the default start of the
            // range.
            mesA = 0;
            anoA = b.getInt("ano");
            // Midnight UTC, as the date picker works in UTC. These millis only seed the date
            // picker selection.
            dataInMillisA = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoA, mesA, diaA);
            
            diaB = b.getInt("dia");
            mesB = b.getInt("mes");
            anoB = b.getInt("ano");

            dataInMillisB = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoB, mesB, diaB);
            
            // Shows each date as day/month/year, with the zero-based month shifted by one; for
            // example, mesB 2 is shown as month 3.
            textView1.setText(Apoio.regularizaNumero(String.valueOf(diaA)) + "/" + Apoio.regularizaNumero(String.valueOf(mesA+1)) + "/" + anoA);
            textView2.setText(Apoio.regularizaNumero(String.valueOf(diaB)) + "/" + Apoio.regularizaNumero(String.valueOf(mesB+1)) + "/" + anoB);
            
            // The first visit defaults to the substring search on the service text.
            tipoPesquisa = "Palavra";
        }
        else if(savedInstanceState != null)
        {
            // Restores the results so that the list, the counter and the row indices survive a
            // configuration change without querying the database again.
            rotacoesLista = savedInstanceState.getParcelableArrayList("rotacoesLista");

            diaA = savedInstanceState.getInt("diaA");
            mesA = savedInstanceState.getInt("mesA");
            anoA = savedInstanceState.getInt("anoA");
            
            diaB = savedInstanceState.getInt("diaB");
            mesB = savedInstanceState.getInt("mesB");
            anoB = savedInstanceState.getInt("anoB");

            dataInMillisA = savedInstanceState.getLong("dataInMillisA");
            dataInMillisB = savedInstanceState.getLong("dataInMillisB");
            
            tipoPesquisa = savedInstanceState.getString("tipoPesquisa");
            strPesquisada = savedInstanceState.getString("strPesquisada");
            
            textView1.setText(Apoio.regularizaNumero(String.valueOf(diaA)) + "/" + Apoio.regularizaNumero(String.valueOf(mesA+1)) + "/" + anoA);
            textView2.setText(Apoio.regularizaNumero(String.valueOf(diaB)) + "/" + Apoio.regularizaNumero(String.valueOf(mesB+1)) + "/" + anoB);

            // Rebuilds the same visible state a search leaves behind: the results panel with a
            // count when there are matches, or the empty panel otherwise; in both cases an adapter
            // is bound so the list reflects the restored data.
            if(rotacoesLista.size() > 0)
            {
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);
    
                textView3.setVisibility(View.VISIBLE);
                textView4.setVisibility(View.VISIBLE);
                textView4.setText(String.valueOf(rotacoesLista.size()));
                
                PesquisarServicoFixadoAdapter adapter = new PesquisarServicoFixadoAdapter(PesquisarServicoFixadoActivity.this, rotacoesLista, utilizador.getIsEsclSupras() == 1);
                listView.setAdapter(adapter);   
                
                ApoioTeclado.fechaTecladoVirtual(PesquisarServicoFixadoActivity.this, button);
            }
            else
            {
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);
    
                textView3.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
                
                PesquisarServicoFixadoAdapter adapter = new PesquisarServicoFixadoAdapter(PesquisarServicoFixadoActivity.this, rotacoesLista, utilizador.getIsEsclSupras() == 1);
                listView.setAdapter(adapter);   
                
                ApoioTeclado.fechaTecladoVirtual(PesquisarServicoFixadoActivity.this, button);
            }
        }
        //Operações a realizar nas duas instâncias distintas - fim

        textView1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) 
            {
                //esconder o keyboard, caso este esteja visivel
                ApoioTeclado.fechaTecladoVirtual(PesquisarServicoFixadoActivity.this, textView1);
                
                // A new picker is built on every tap, seeded with dataInMillisA so it opens on the
                // current start date.
                datepickerdialog1 =MaterialDatePicker.Builder.datePicker();
                datepickerdialog1.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog1.setSelection(dataInMillisA);
    
                final MaterialDatePicker materialdatepicker = datepickerdialog1.build();
                materialdatepicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>()
                {
                    @Override
                    public void onPositiveButtonClick(Long selection) 
                    {
                        Log.i("Berny", "selection: " + selection);
                      
                        // The raw selection is stored first so the next picker and
                        // onSaveInstanceState see it even though the ints are derived afterwards.
                        dataInMillisA = selection;
                        // The day, month and year fields come from this Calendar's reading of the
                        // picker's millis, so its time zone decides which calendar date is stored.
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        calendar.setTimeInMillis(selection);
                        Date selectedDate = calendar.getTime();
                        // After picking, the text uses the locale's medium date format rather than
                        // the day/month/year form set in onCreate; only the ints below are used by
                        // the searches, so the text is display only.
                        String reportDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(selectedDate);
                        textView1.setText(reportDate);
    
                        // These ints drive the range check and the query strings in both search
                        // methods; Calendar.MONTH is already zero-based, matching the convention
                        // of mesA.
                        diaA = calendar.get(Calendar.DAY_OF_MONTH) ;
                        mesA = calendar.get(Calendar.MONTH) ;
                        anoA = calendar.get(Calendar.YEAR) ;
                    }
                }); 
                materialdatepicker.show(PesquisarServicoFixadoActivity.this.getSupportFragmentManager(), null);                
            }
        });

        // Same flow as the start date, but writing the end-of-range fields (dataInMillisB, diaB,
        // mesB, anoB).
        textView2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) 
            {
                //esconder o keyboard, caso este esteja visivel
                ApoioTeclado.fechaTecladoVirtual(PesquisarServicoFixadoActivity.this, textView2);
                
                datepickerdialog2 =MaterialDatePicker.Builder.datePicker();
                datepickerdialog2.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog2.setSelection(dataInMillisB);
    
                final MaterialDatePicker materialdatepicker = datepickerdialog2.build();
                materialdatepicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>()
                {
                    @Override
                    public void onPositiveButtonClick(Long selection) 
                    {
                        Log.i("Berny", "selection: " + selection);
                    
                        dataInMillisB = selection;
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        calendar.setTimeInMillis(selection);
                        Date selectedDate = calendar.getTime();
                        String reportDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(selectedDate);
                        textView2.setText(reportDate);
    
                        diaB = calendar.get(Calendar.DAY_OF_MONTH) ;
                        mesB = calendar.get(Calendar.MONTH) ;
                        anoB = calendar.get(Calendar.YEAR) ;
                    }
                }); 
                materialdatepicker.show(PesquisarServicoFixadoActivity.this.getSupportFragmentManager(), null);
            }
        });      

        //Valores a colocar no spinner1: 
        List<String> list = new ArrayList<String>();
        // These labels are the exact strings compared against tipoPesquisa, so renaming one here
        // without changing the comparisons would send every search to the substring branch.
        list.add("Palavra");
        list.add("Rotação");

        //Ordenar o Arraylist da forma pretendida (ordem alfabética)-BEGIN
        Apoio.ordenaListStringsASC(list);
        //Ordenar o Arraylist da forma pretendida (ordem alfabética)-END-
        
        //Converter a lista preenchida com as strings para o objeto adaptador, afim de o passar ao spinner1
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter);

        // The index chosen assumes "Rotação" sits second and "Palavra" first after the ascending
        // sort above.
        if (tipoPesquisa.equals("Rotação"))
        {
            spinner1.setSelection(1);
        }
        else
        {
            spinner1.setSelection(0);
        }

        // The listener is attached after setSelection; when the spinner later reports its
        // selection, tipoPesquisa is set to the same label it already holds, so the restored mode
        // is kept.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The mode is taken from the item's text, not its position, so it keeps working if
                // the sort changes the order.
                tipoPesquisa = spinner1.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) 
            {

            }
        });
        

        

        //PASSO 2 - implementar o método --BEGIN
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
            {
                boolean flag = false;
                // Only the keyboard's search action starts a search; returning false for any other
                // action leaves it to the default handling, while true marks the search action as
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) 
                {
                    if(tipoPesquisa.equals("Rotação"))
                    {
                        pesquisarRotacao();
                    }
                    else
                    {
                        pesquisarNoServicoFixado();
                    
                    }
                    flag = true;
                }
                return flag;
            }
        });
        //PASSO 2 - implementar o método --END


        //Implementar a ação para responder ao clique no botão button
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same dispatch as the keyboard search action, so both entry points run an
                // identical search.
                if(tipoPesquisa.equals("Rotação"))
                {
                    pesquisarRotacao();
                }
                else
                {
                    pesquisarNoServicoFixado();
                    
                }
            }
        });
        //Implementar a ação para responder ao clique no botão button

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
            {
                // The position indexes rotacoesLista directly, which holds because the bound
                // adapter is always built on this same list instance.
                Rotacao rotacao = rotacoesLista.get(position);
                //Verificar qual a versão do Android Para ativar o efeito de transição pretendido
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
                {
                    // Code for Lollipop 5.0 ...
                    Intent intent = new Intent(PesquisarServicoFixadoActivity.this, welrovo.vitor.meu_calendario_cp.VisualizaRotacaoActivity.class);
                    intent.putExtra("rotacao", rotacao);
                    intent.putExtra("classe", "PesquisarServicoFixadoActivity");
                    // The position is sent along so the detail screen can return it, and
                    // onActivityResult then knows which row to replace.
                    intent.putExtra("posicao", position);
                    intent.putExtra("strPesquisada", strPesquisada);
                       
                    String transicao = getString(R.string.transicao);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(PesquisarServicoFixadoActivity.this, view, transicao);
                    // Request code 14 is the value matched in onActivityResult; the transition
                    // name from R.string.transicao links the tapped row view to the new screen.
                    ActivityCompat.startActivityForResult(PesquisarServicoFixadoActivity.this, intent, 14, options.toBundle());
                }
                else
                {
                    // Code for old versions
                    AlertDialog.Builder builder = new AlertDialog.Builder(PesquisarServicoFixadoActivity.this, R.style.MeuDialogThemeGeral);
                    // The title shows the rotation name as transformed by
                    // RotacoesEscalas.abreviaOutraRotacao.
                    builder.setTitle("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
            
                    builder.setCancelable(true);
                    
                    // The button has an empty handler because the dialog closes itself when the
                    // button is pressed.
                    builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    }); 
                    
                    //inflate the template
                    LayoutInflater inflater = getLayoutInflater();
            
                    View template = inflater.inflate(R.layout.layout_dialog_lista_servico, null);
            
                    //imprimir o template que foi criado com o inflator no alertdialog
                    builder.setView(template);
            
                    //Prepara o resultado da construção da instancia
                    final AlertDialog dialog = builder.create();
            
                    // These ids are looked up inside the inflated dialog template, not in the
                    // activity layout, even though they share names with the activity's views.
                    final TextView textViewEntrada = (TextView) template.findViewById(R.id.textView1);
                    final TextView textViewSaida = (TextView) template.findViewById(R.id.textView2);
                    final TextView textViewServico = (TextView) template.findViewById(R.id.textView3);
            
                    //colocar nas variaveis textview os valores correspondentes
                    textViewEntrada.setText(rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada());
                    textViewSaida.setText(rotacao.getLocalSaida() + " " + rotacao.getHoraSaida());
            
                    //Capturar os índices iniciais de ocorrência de uma dada substring numa string-BEGIN
                    ArrayList<Integer> arrayIndicesInicio = Apoio.capturaIndicesPesquisa(strPesquisada, rotacao.getServico().trim());
                    SpannableString ss = new SpannableString(rotacao.getServico().trim());
                    for(Integer indicesInicio: arrayIndicesInicio)
                    {
                        ss.setSpan(new BackgroundColorSpan(ContextCompat.getColor(PesquisarServicoFixadoActivity.this, R.color.verde_12)),indicesInicio ,indicesInicio+strPesquisada.length(),   Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    textViewServico.setText(ss);
                    //Capturar os índices iniciais de ocorrência de uma dada substring numa string -END--
            
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            
                    //PASSO 5 - IMPRIMIR O ALERTDIALOG
                    dialog.show();
                }
            }
        });
    }
    
    /**
    Métodos com as tarefas a executar-->
    */
    
    //Método-1
    private void pesquisarNoServicoFixado()
    {
        
        // Only a completely empty field is rejected; text made of spaces passes and is searched as
        // given.
        if(editText.getText().toString().equals("")) 
        {
            Toast toast = Toast.makeText(PesquisarServicoFixadoActivity.this, "Não foi introduzido nenhum valor!", Toast.LENGTH_SHORT);
            toast.show();
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        }
        else if((anoB < anoA) || ((anoB == anoA) && (mesB < mesA)) || ((anoB == anoA) && (mesB == mesA) && (diaB < diaA))) //não permitido, data final inferior à data inicial
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(PesquisarServicoFixadoActivity.this, R.style.MeuDialogThemeGeral);
            builder.setIcon(R.drawable.information_1);
            builder.setCancelable(true);            
            builder.setTitle("Não Permitido");
            builder.setMessage("A data final não pode ser inferior à data inicial!");
            //define a button listener
            builder.setNegativeButton("Fechar" , new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {

                }
            });
            builder.show();
        }
        else
        {  
            // The counter is hidden up front and shown again only when matches are found.
            textView3.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
            
            // Cleared in place rather than replaced, so the list object keeps its identity for the
            // adapters and the click handler.
            rotacoesLista.clear();
            
            // The term is stored lowercased; the filter below also lowercases the service text, so
            // the match is a case-insensitive substring test.
            strPesquisada = editText.getText().toString().toLowerCase();
            
                // Builds year-month-day strings for the SQL range, turning the zero-based month
                // into a calendar month with +1; for example, anoA 2024 and mesA 0 give year 2024
                // and month 1.
                String dataInicial = String.valueOf(anoA) + "-" + Apoio.regularizaNumero(String.valueOf(mesA+1)) + "-" + Apoio.regularizaNumero(String.valueOf(diaA));
                String dataFinal = String.valueOf(anoB) + "-" + Apoio.regularizaNumero(String.valueOf(mesB+1)) + "-" + Apoio.regularizaNumero(String.valueOf(diaB));

                RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(PesquisarServicoFixadoActivity.this);
                // Rows come back in descending order but are re-sorted ascending by date once
                // matches are found.
                ArrayList<Rotacao> listaRotacoesFixadasTodas = rotacoesFixadasSQL.listatodasRotacoesEntreDuasDatas(dataInicial, dataFinal, "DESC");
                
                if(listaRotacoesFixadasTodas.size() > 0)
                {
                    for(Rotacao rotacao: listaRotacoesFixadasTodas)//ciclo 1
                    {
                        String servico = rotacao.getServico();
                        
                        // Rotations without service text are skipped, so they never match.
                        if (servico != null)
                        {
                            if(servico.toLowerCase().contains(strPesquisada.toLowerCase()))
                            {
                                rotacoesLista.add(rotacao);
                            }
                        }
                    }//for 1

                    if(rotacoesLista.size() > 0)
                    {
                        linearLayout1.setVisibility(View.VISIBLE);
                        linearLayout2.setVisibility(View.GONE);
            
                        textView3.setVisibility(View.VISIBLE);
                        textView4.setVisibility(View.VISIBLE);
                        textView4.setText(String.valueOf(rotacoesLista.size()));

                        // The sort runs before the adapter is built, so the row positions used by
                        // clicks and by onActivityResult refer to the sorted order.
                        Apoio.ordenaArrayObjetosRotacaoDatasASC_1(rotacoesLista);

                        PesquisarServicoFixadoAdapter adapter = new PesquisarServicoFixadoAdapter(PesquisarServicoFixadoActivity.this, rotacoesLista, utilizador.getIsEsclSupras() == 1);
                        listView.setAdapter(adapter); 
                        
                        ApoioTeclado.fechaTecladoVirtual(PesquisarServicoFixadoActivity.this, button);
                    }
                    else
                    {
                        linearLayout1.setVisibility(View.GONE);
                        linearLayout2.setVisibility(View.VISIBLE);

                        // An adapter over the now-empty list is still bound so rows from an
                        // earlier search disappear.
                        PesquisarServicoFixadoAdapter adapter = new PesquisarServicoFixadoAdapter(PesquisarServicoFixadoActivity.this, rotacoesLista, utilizador.getIsEsclSupras() == 1);
                        listView.setAdapter(adapter); 
                        
                        ApoioTeclado.fechaTecladoVirtual(PesquisarServicoFixadoActivity.this, button);

                        Toast.makeText(PesquisarServicoFixadoActivity.this, "Sem resultados!", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // Reached when nothing exists in the date range at all; it shows the same
                    // empty state as a range with no matching text.
                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);
                    
                    PesquisarServicoFixadoAdapter adapter = new PesquisarServicoFixadoAdapter(PesquisarServicoFixadoActivity.this, rotacoesLista, utilizador.getIsEsclSupras() == 1);
                    listView.setAdapter(adapter); 
                    
                    ApoioTeclado.fechaTecladoVirtual(PesquisarServicoFixadoActivity.this, button);
                    
                    Toast.makeText(PesquisarServicoFixadoActivity.this, "Sem resultados!", Toast.LENGTH_SHORT).show();
                }
        }
    }
    
    //Método-2
    private void pesquisarRotacao()
    {
        if(editText.getText().toString().equals("")) 
        {
            Toast toast = Toast.makeText(PesquisarServicoFixadoActivity.this, "Não foi introduzido nenhum valor!", Toast.LENGTH_SHORT);
            toast.show();
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        }
        else if((anoB < anoA) || ((anoB == anoA) && (mesB < mesA)) || ((anoB == anoA) && (mesB == mesA) && (diaB < diaA))) //não permitido, data final inferior à data inicial
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(PesquisarServicoFixadoActivity.this, R.style.MeuDialogThemeGeral);
            builder.setIcon(R.drawable.information_1);
            builder.setCancelable(true);            
            builder.setTitle("Não Permitido");
            builder.setMessage("A data final não pode ser inferior à data inicial!");
            //define a button listener
            builder.setNegativeButton("Fechar" , new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {

                }
            });
            builder.show();
        }
        else
        {  
            textView3.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
            
            rotacoesLista.clear();
            
            // Stored lowercased; the match below compares the whole rotation name, ignoring case,
            // not a substring, so "a1" matches "A1" but not "A10".
            strPesquisada = editText.getText().toString().toLowerCase();
            
            // Same date-string construction and range query as the service-text search; only the
            // filter differs.
            String dataInicial = String.valueOf(anoA) + "-" + Apoio.regularizaNumero(String.valueOf(mesA+1)) + "-" + Apoio.regularizaNumero(String.valueOf(diaA));
            String dataFinal = String.valueOf(anoB) + "-" + Apoio.regularizaNumero(String.valueOf(mesB+1)) + "-" + Apoio.regularizaNumero(String.valueOf(diaB));

            RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(PesquisarServicoFixadoActivity.this);
            ArrayList<Rotacao> listaRotacoesFixadasTodas = rotacoesFixadasSQL.listatodasRotacoesEntreDuasDatas(dataInicial, dataFinal, "DESC");
                
            if(listaRotacoesFixadasTodas.size() > 0)
            {
                for(Rotacao rotacao: listaRotacoesFixadasTodas)//ciclo 1
                {
                    if (rotacao.getRotacaoEfetiva().equalsIgnoreCase(strPesquisada.toLowerCase()))
                    {
                        rotacoesLista.add(rotacao);
                    }
                }//for 1
                
                if(rotacoesLista.size() > 0)
                {
                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.GONE);
        
                    textView3.setVisibility(View.VISIBLE);
                    textView4.setVisibility(View.VISIBLE);
                    textView4.setText(String.valueOf(rotacoesLista.size()));

                    // Same ascending date sort as the other search, so both modes list the results
                    // oldest first.
                    Apoio.ordenaArrayObjetosRotacaoDatasASC_1(rotacoesLista);
    
                    PesquisarServicoFixadoAdapter adapter = new PesquisarServicoFixadoAdapter(PesquisarServicoFixadoActivity.this, rotacoesLista, utilizador.getIsEsclSupras() == 1);
                    listView.setAdapter(adapter); 
                    
                    ApoioTeclado.fechaTecladoVirtual(PesquisarServicoFixadoActivity.this, button);
                }
                else
                {
                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);

                    PesquisarServicoFixadoAdapter adapter = new PesquisarServicoFixadoAdapter(PesquisarServicoFixadoActivity.this, rotacoesLista, utilizador.getIsEsclSupras() == 1);
                    listView.setAdapter(adapter); 
                    
                    ApoioTeclado.fechaTecladoVirtual(PesquisarServicoFixadoActivity.this, button);

                    Toast.makeText(PesquisarServicoFixadoActivity.this, "Sem resultados!", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);
                
                PesquisarServicoFixadoAdapter adapter = new PesquisarServicoFixadoAdapter(PesquisarServicoFixadoActivity.this, rotacoesLista, utilizador.getIsEsclSupras() == 1);
                listView.setAdapter(adapter); 
                
                ApoioTeclado.fechaTecladoVirtual(PesquisarServicoFixadoActivity.this, button);
                
                Toast.makeText(PesquisarServicoFixadoActivity.this, "Sem resultados!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
    Métodos do Options Menu:
    */
    
    //INICIALIZAR o options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pesquisar_servico_fixado, menu);
        // Returning true shows the menu inflated from menu_pesquisar_servico_fixado.
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in onCreate, closes this screen and returns to the
        // previous one.
        if (id == android.R.id.home)
        {
            //activar a função que fecha a atividade atual e voltar a atividade anterior--BEGIN
            finish();
            //activar a função que fecha a atividade atual e voltar a atividade anterior--END
            return true;
        }
        if (id == R.id.menu_ajuda)
        {
            // Shows the help text from R.string.msg_20 in a dismissible dialog and consumes the
            // click.
            AlertDialog.Builder builder = new AlertDialog.Builder(PesquisarServicoFixadoActivity.this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Ajuda");
            builder.setMessage(R.string.msg_20);
            builder.setIcon(R.drawable.help_circle_1);
            builder.setCancelable(true);
            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                }
            });
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }    

    /**
    Métodos com as atuações sobre a atividade: -->
    */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so cancelling the detail screen leaves the list
        // untouched.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 14:
                    //se o utilizador entrou/alterou a rotação, capturamos os dados
                    //resultantes, colocando-os em adequado
                    Rotacao rotacao = data.getExtras().getParcelable("rotacao");
                    // The echoed position must still match rotacoesLista as it was when the row
                    // was tapped.
                    int posicao = data.getExtras().getInt("posicao");
                    boolean rotacaoAlterada = data.getBooleanExtra("rotacaoAlterada", false);
                    
                    // The row is replaced only when the detail screen flags a change; otherwise
                    // the existing row is kept.
                    if (rotacaoAlterada)
                    {
                        // Swaps in the edited rotation at its original index, then binds a new
                        // adapter so the list redraws it.
                        rotacoesLista.set(posicao, rotacao);
                        PesquisarServicoFixadoAdapter adapter = new PesquisarServicoFixadoAdapter(PesquisarServicoFixadoActivity.this, rotacoesLista, utilizador.getIsEsclSupras() == 1);
                        listView.setAdapter(adapter);
                    }
                break;
            }
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        // The whole results list is saved, so the restore in onCreate can rebuild the list without
        // a new query.
        outState.putParcelableArrayList("rotacoesLista", rotacoesLista);

        outState.putInt("diaA", diaA);
        outState.putInt("mesA", mesA);
        outState.putInt("anoA", anoA);
        
        outState.putInt("diaB", diaB);
        outState.putInt("mesB", mesB);
        outState.putInt("anoB", anoB);

        // putLong takes primitive values, so these fields are unboxed here; both are assigned on
        // either start path in onCreate.
        outState.putLong("dataInMillisA", dataInMillisA);
        outState.putLong("dataInMillisB", dataInMillisB);
        
        outState.putString("tipoPesquisa", tipoPesquisa);
        // strPesquisada is still null when no search has run; Bundle.putString accepts null, and
        // it is read back as null.
        outState.putString("strPesquisada", strPesquisada);
    }
    
}//fim das instruções
