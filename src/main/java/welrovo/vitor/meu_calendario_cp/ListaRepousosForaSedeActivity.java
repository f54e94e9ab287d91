/*
 * Lists, for a chosen date range, the rotations whose getRepousoFora is "x" (any case), and lets
 * the user narrow them to one exit location. Picking a date calls capturaRotacoes, which checks
 * the date order, empties both lists and runs CapturaRepousosFora. Its background step walks the
 * range month by month through capturaObjetosRotacao. rotacoesRepForaLista keeps the whole result
 * and arrayListFinal the rows shown, which the adapter and the item click read by position. The
 * filter dialog refills arrayListFinal, and onSaveInstanceState stores lists, dates and flags so
 * onCreate can redraw without searching again.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.adapters.ListaRepousosForaSedeAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.CalculaTodasRotacoesAnoTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * The background step of CapturaRepousosFora writes rotacoesRepForaLista, arrayListFinal and
 * listViewAdapter, which the UI methods also use. calculoEmCurso marks the span from
 * capturaRotacoes starting the task until onPostExecute.
 */
public class ListaRepousosForaSedeActivity extends AppCompatActivity{

    private Toolbar toolBarPrincipal;
    private TextView toolbar_title,toolbar_subtitle;
    private ProgressDialog progressDialog;

    private MaterialDatePicker.Builder<Long> datepickerdialog1,datepickerdialog2;

    /**
     * Picker selections in UTC milliseconds, fed back to setSelection so each picker reopens on
     * the current date of its side.
     */
    private Long dataInMillisA,dataInMillisB;
    /**
     * Start date parts here and end date parts on the next field line. Months are 0-based as in
     * Calendar, which is why every label, the subtitle and the SQL date key add 1.
     */
    private int diaA,mesA,anoA;
    private int diaB,mesB,anoB;
    /**
     * realizadaPesquisa and filtroAtivo decide which redraw onCreate does after recreation.
     * calculoEmCurso makes onSaveInstanceState save null lists so the search is repeated.
     */
    private boolean realizadaPesquisa,filtroAtivo,calculoEmCurso;

    /**
     * Every matching rotation for the range. Only capturaRotacoes clears it and only
     * capturaObjetosRotacao adds to it, so the unfiltered view can always be rebuilt from it.
     */
    private ArrayList<Rotacao> rotacoesRepForaLista=new ArrayList<>();
    /**
     * Rows on screen; the adapter is built over this very list object. Code that replaces the
     * reference also sets listViewAdapter to null so the next print builds an adapter on the new
     * list, while code that refills it in place only needs notifyDataSetChanged.
     */
    private ArrayList<Rotacao> arrayListFinal=new ArrayList<>();

    private TextView textView1,textView2,textView3,textView4,textView5,textView6;
    private ImageView imageView1;
    private LinearLayout linearLayout1,linearLayout2;
    private ListView listView;
    private ListaRepousosForaSedeAdapter listViewAdapter;

    private Utilizador utilizador;

    /**
     * Chosen filter location: null until the filter dialog first opens or a search ends, and "---"
     * means no filter.
     */
    private String localRepouso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_repousos_fora_sede);

        toolBarPrincipal=(Toolbar)findViewById(R.id.toolbar);
        toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        toolbar_subtitle=(TextView)findViewById(R.id.toolbar_subtitle);
        linearLayout1=(LinearLayout)findViewById(R.id.linearLayout1);
        linearLayout2=(LinearLayout)findViewById(R.id.linearLayout2);
        textView1=(TextView)findViewById(R.id.textView1);
        textView2=(TextView)findViewById(R.id.textView2);
        textView3=(TextView)findViewById(R.id.textView3);
        textView4=(TextView)findViewById(R.id.textView4);
        textView5=(TextView)findViewById(R.id.textView5);
        textView6=(TextView)findViewById(R.id.textView6);
        imageView1=(ImageView)findViewById(R.id.imageView1);
        listView=(ListView)findViewById(R.id.listView1);

        // The built-in title and subtitle are blanked so only the toolbar_title and
        // toolbar_subtitle views carry text.
        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");

        setSupportActionBar(toolBarPrincipal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar_title.setText("Repousos Fora Sede");

        // utilizador supplies the scale and reference values that capturaObjetosRotacao passes to
        // CalculaRotacao, and the flag given to every adapter.
        utilizador= MinhaApplication.getInstancia().getUtilizador(false);

        // On a fresh start the range is the whole month picked in FragmentMain. After recreation,
        // the saved lists and dates are restored instead of recomputed, unless a search was
        // running.
        if(savedInstanceState==null){
            diaA=1;
            mesA=FragmentMain.mes_anterior_ou_seguinte;
            anoA=FragmentMain.ano_anterior_ou_seguinte;
            // Midnight UTC of the day, as the date picker works in UTC, so the picker preselects
            // the intended day.
            dataInMillisA = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoA,mesA,diaA);

            // The default end day is the count held in FragmentMain.quantidadeDiasMes, in the same
            // month and year as the start.
            diaB= FragmentMain.quantidadeDiasMes;
            mesB=FragmentMain.mes_anterior_ou_seguinte;
            anoB=FragmentMain.ano_anterior_ou_seguinte;
            dataInMillisB = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoB,mesB,diaB);

            // Initial labels are built by hand as day/month/year, while dates picked later use the
            // locale's medium format.
            textView1.setText(Apoio.regularizaNumero(String.valueOf(diaA))+"/"+ Apoio.regularizaNumero(String.valueOf(mesA + 1))+"/"+anoA);
            textView2.setText(Apoio.regularizaNumero(String.valueOf(diaB))+"/"+ Apoio.regularizaNumero(String.valueOf(mesB + 1))+"/"+anoB);

            // The search starts at once; its result arrives later in onPostExecute.
            capturaRotacoes();

        }
        else{
            // A null list here means onSaveInstanceState ran while calculoEmCurso was true.
            rotacoesRepForaLista=savedInstanceState.getParcelableArrayList("rotacoesRepForaLista");
            arrayListFinal=savedInstanceState.getParcelableArrayList("arrayListFinal");

            diaA=savedInstanceState.getInt("diaA");
            mesA=savedInstanceState.getInt("mesA");
            anoA=savedInstanceState.getInt("anoA");

            diaB=savedInstanceState.getInt("diaB");
            mesB=savedInstanceState.getInt("mesB");
            anoB=savedInstanceState.getInt("anoB");

            dataInMillisA=savedInstanceState.getLong("dataInMillisA");
            dataInMillisB=savedInstanceState.getLong("dataInMillisB");

            realizadaPesquisa=savedInstanceState.getBoolean("realizadaPesquisa");
            filtroAtivo=savedInstanceState.getBoolean("filtroAtivo");
            localRepouso=savedInstanceState.getString("localRepouso");

            textView1.setText(Apoio.regularizaNumero(String.valueOf(diaA))+"/"+ Apoio.regularizaNumero(String.valueOf(mesA + 1))+"/"+anoA);
            textView2.setText(Apoio.regularizaNumero(String.valueOf(diaB))+"/"+ Apoio.regularizaNumero(String.valueOf(mesB + 1))+"/"+anoB);

            if(rotacoesRepForaLista==null){
                // Listas não guardadas durante a pesquisa: pesquisa novamente.
                rotacoesRepForaLista=new ArrayList<>();
                arrayListFinal=new ArrayList<>();
                capturaRotacoes();
            }
            else if(filtroAtivo==true){
                imprimeFiltroRepouso();
            }
            else if(realizadaPesquisa==true){
                // true suppresses the "Sem resultados!" toast on this redraw.
                imprimePesquisa(true);
            }

        }

        // Runs on both paths, after the dates are known.
        imprimeSubtituloToolbar();


        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on every tap, preselected on the stored start date.
                datepickerdialog1= MaterialDatePicker.Builder.datePicker();
                datepickerdialog1.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog1.setSelection(dataInMillisA);


                MaterialDatePicker picker=datepickerdialog1.build();
                picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(Object selection) {
                        // The selection is kept so the next picker reopens on this day.
                        dataInMillisA=(Long)selection;

                        Calendar c= ApoioDatasHoras.capturaObjetoCalendar();
                        c.setTimeInMillis(dataInMillisA);
                        Date data=c.getTime();
                        String inputData=DateFormat.getDateInstance(DateFormat.MEDIUM).format(data);

                        textView1.setText(inputData);

                        // The parts are read from the calendar after setTimeInMillis, so they
                        // follow that calendar's time zone.
                        diaA=c.get(Calendar.DAY_OF_MONTH);
                        mesA=c.get(Calendar.MONTH);
                        anoA=c.get(Calendar.YEAR);

                        // Every accepted date reruns the search at once. If the range is now
                        // reversed, capturaRotacoes only shows a warning, but the new date stays
                        // in the fields and the label.
                        capturaRotacoes();

                        imprimeSubtituloToolbar();

                    }
                });
                picker.show(getSupportFragmentManager(),null);

            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the start picker, applied to the end date fields and textView2.
                datepickerdialog2=MaterialDatePicker.Builder.datePicker();
                datepickerdialog2.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog2.setSelection(dataInMillisB);


                MaterialDatePicker picker=datepickerdialog2.build();
                picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(Object selection) {
                        dataInMillisB=(Long)selection;

                        Calendar c= ApoioDatasHoras.capturaObjetoCalendar();
                        c.setTimeInMillis(dataInMillisB);
                        Date data=c.getTime();
                        String inputData= DateFormat.getDateInstance(DateFormat.MEDIUM).format(data);

                        textView2.setText(inputData);

                        diaB=c.get(Calendar.DAY_OF_MONTH);
                        mesB=c.get(Calendar.MONTH);
                        anoB=c.get(Calendar.YEAR);

                        capturaRotacoes();

                        imprimeSubtituloToolbar();

                    }
                });
                picker.show(getSupportFragmentManager(),null);

            }
        });

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter is offered only when the full result list has rows. An active filter
                // with zero matches still passes because the check reads rotacoesRepForaLista, not
                // arrayListFinal.
                if(rotacoesRepForaLista!=null && rotacoesRepForaLista.size()>0){
                    AlertDialog.Builder builder=new AlertDialog.Builder(ListaRepousosForaSedeActivity.this,R.style.MeuDialogThemeGeral);
                    builder.setIcon(R.drawable.ic_filter_2);
                    builder.setTitle("Filtrar Local Repouso");
                    builder.setCancelable(true);

                    LayoutInflater inflater=getLayoutInflater();
                    // This dialog layout is used only for its label and its spinner.
                    View alertLayout=inflater.inflate(R.layout.layout_dialog_corrige_entrada_saida,null);
                    TextView textView=alertLayout.findViewById(R.id.textView1);
                    Spinner spinner=alertLayout.findViewById(R.id.spinner1);

                    textView.setText("Local:");

                    // Locations come from R.array.arrayEstacoesAbrv, sorted ascending before
                    // display, so spinner positions follow the sorted order.
                    List<String> locais= Arrays.asList(getResources().getStringArray(R.array.arrayEstacoesAbrv));
                    Apoio.ordenaListStringsASC(locais);
                    ArrayAdapter<String> adapterSpinner=new ArrayAdapter<String>(ListaRepousosForaSedeActivity.this, android.R.layout.simple_spinner_item,locais);
                    adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(adapterSpinner);

                    // With no location chosen yet, the dialog starts on "---", meaning no filter.
                    if(localRepouso==null){
                        localRepouso="---";
                    }

                    // sem correspondência fica selecionado o último local da lista
                    int posicao=0;
                    try{
                        // For a three-entry list, a match at index 1 breaks with posicao 1. No
                        // match leaves posicao 2, the last index, because posicao is overwritten
                        // on each pass.
                        for (int i = 0; i < locais.size(); i++) {
                            if (localRepouso.equals("---")) {
                                if (locais.get(i).equals("---")) {
                                    posicao = i;
                                    break;
                                }
                            } else {
                                if (locais.get(i).equals(localRepouso)) {
                                    posicao = i;
                                    break;
                                }
                            }
                            posicao = i;
                        }
                    }catch (Exception e){}

                    spinner.setSelection(posicao);

                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The field changes on each spinner selection, before Filtrar is
                            // pressed. Cancelar does not restore the old value, so the dialog
                            // reopens on the last choice.
                            localRepouso=spinner.getSelectedItem().toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    builder.setView(alertLayout);
                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setPositiveButton("Filtrar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // imprimeFiltroRepouso, called from filtraLocalRepouso, reads the same
                            // field again to decide between filtered and unfiltered display.
                            filtraLocalRepouso(localRepouso);

                        }
                    });

                    AlertDialog alertDialog=builder.create();
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                    alertDialog.show();

                }
                else{
                    Toast.makeText(ListaRepousosForaSedeActivity.this,"Impossível!\nLista vazia...",Toast.LENGTH_SHORT).show();
                }

            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes arrayListFinal, the list the adapter shows, so a tapped
                    // filtered row maps to the matching rotation.
                    Rotacao rotacao= arrayListFinal.get(position);

                    // From API 21 the rotation opens in VisualizaRotacaoActivity with a
                    // shared-element transition from the tapped row. Older versions show a dialog
                    // with entry, exit and service text instead.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                        Intent intent = new Intent(ListaRepousosForaSedeActivity.this, VisualizaRotacaoActivity.class);
                        intent.putExtra("rotacao", rotacao);
                        intent.putExtra("classe", "ListaRepousosForaSedeActivity");

                        String st = getString(R.string.transicao);
                        // The transition name from R.string.transicao links the tapped row to the
                        // element carrying that name in the opened screen.
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ListaRepousosForaSedeActivity.this, view, st);
                        ActivityCompat.startActivity(
                                ListaRepousosForaSedeActivity.this,
                                intent,
                                options.toBundle()
                        );
                    }
                    else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(ListaRepousosForaSedeActivity.this,R.style.MeuDialogThemeGeral);
                        builder.setTitle("Rotação: "+ RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                        builder.setCancelable(true);
                        builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

                        LayoutInflater inflater = getLayoutInflater();
                        View alertLayout = inflater.inflate(R.layout.layout_dialog_lista_servico, null);
                        builder.setView(alertLayout);
                        AlertDialog alertDialog = builder.create();

                        TextView textView1 = alertLayout.findViewById(R.id.textView1);
                        TextView textView2 = alertLayout.findViewById(R.id.textView2);
                        TextView textView3 = alertLayout.findViewById(R.id.textView3);

                        // "***" in either the location or the time hides the whole entry line
                        // instead of printing half of it. The exit line below follows the same
                        // rule.
                        if (rotacao.getLocalEntrada().equals("***")||rotacao.getHoraEntrada().equals("***")) {
                            textView1.setVisibility(View.GONE);
                        } else {
                            String entrada = rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada();
                            textView1.setText(entrada);
                        }
                        if (rotacao.getLocalSaida().equals("***")||rotacao.getHoraSaida().equals("***")) {
                            textView2.setVisibility(View.GONE);
                        } else {
                            String saida = rotacao.getLocalSaida() + " " + rotacao.getHoraSaida();
                            textView2.setText(saida);
                        }

                        textView3.setText(rotacao.getServico().trim());

                        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        alertDialog.show();
                    }

                }catch (Exception e){
                    // Any exception from reading the row or opening the screen ends up in this
                    // toast and the log instead of propagating.
                    Toast.makeText(ListaRepousosForaSedeActivity.this,"Erro:\n"+e.getMessage(),Toast.LENGTH_SHORT).show();
                    Log.i("Isabel","Erro: "+e.getMessage());
                }
            }

        });

    }

    /**
     * The comparison goes year, then month, then day. So 31/12/2023 to 01/01/2024 passes, while
     * 10/03/2024 to 09/03/2024 is refused with the dialog and the screen keeps its previous
     * results.
     */
    private void capturaRotacoes() {
        if (anoB < anoA || (anoB==anoA && mesB<mesA) || (anoB==anoA && mesB==mesA && diaB<diaA)) {
            AlertDialog.Builder builder=new AlertDialog.Builder(this,R.style.MeuDialogThemeGeral);
            builder.setIcon(R.drawable.information_1);
            builder.setCancelable(true);
            builder.setTitle("Não Permitido");
            builder.setMessage("A data final não pode ser inferior à data inicial!");
            builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.show();
        }
        else {
            // Counters are hidden and the list area shown so old results disappear while the task
            // runs.
            textView3.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
            textView5.setVisibility(View.GONE);
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);


            // Both lists are emptied in place on the UI thread before the task, so collection
            // starts from zero and the fresh adapter shows an empty list until onPostExecute.
            arrayListFinal.clear();
            rotacoesRepForaLista.clear();

            listViewAdapter =new ListaRepousosForaSedeAdapter(this,arrayListFinal,utilizador.getIsEsclSupras()==1? true:false);
            listView.setAdapter(listViewAdapter);

            // Set before execute so a save during the task stores null lists.
            calculoEmCurso=true;
            new CapturaRepousosFora().execute();
        }
    }

    /**
     * Shows arrayListFinal as an unfiltered result. Counters are visible and textView5 is hidden,
     * with the list area when there are rows and the textView6 message area otherwise. Passing
     * false shows the "Sem resultados!" toast on an empty result. Marking realizadaPesquisa lets
     * onCreate redraw it after recreation.
     */
    private void imprimePesquisa(boolean imprimeOuNao){
        realizadaPesquisa = true;

        if(arrayListFinal.size()>0){
            textView3.setVisibility(View.VISIBLE);
            textView4.setVisibility(View.VISIBLE);
            textView5.setVisibility(View.GONE);
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);

            // After a search listViewAdapter is null because doInBackground replaced
            // arrayListFinal, so a new adapter is built over the new list. Otherwise the existing
            // adapter already points at it.
            if(listViewAdapter==null){
                listViewAdapter =new ListaRepousosForaSedeAdapter(this,arrayListFinal,utilizador.getIsEsclSupras()==1? true:false);
            }
            else{
                listViewAdapter.notifyDataSetChanged();
            }

            // setAdapter runs in both cases, which also binds the list after recreation, when
            // listView has no adapter yet.
            listView.setAdapter(listViewAdapter);
            textView4.setText(String.valueOf(arrayListFinal.size()));
        }
        else{
            textView3.setVisibility(View.VISIBLE);
            textView4.setVisibility(View.VISIBLE);
            textView5.setVisibility(View.GONE);
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);

            if(listViewAdapter==null){
                listViewAdapter =new ListaRepousosForaSedeAdapter(this,arrayListFinal,utilizador.getIsEsclSupras()==1? true:false);
            }
            else{
                listViewAdapter.notifyDataSetChanged();
            }

            listView.setAdapter(listViewAdapter);

            textView4.setText(String.valueOf(arrayListFinal.size()));
            textView6.setText("Nenhuma rotação encontrada!");

            if(imprimeOuNao==false){
                Toast.makeText(this,"Sem resultados!",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Refills arrayListFinal in place from the full list, keeping rotations whose getLocalSaida
     * equals the chosen location exactly, case included. For "---" only rows whose exit is
     * literally "---" are added, and then imprimeFiltroRepouso replaces the list with a copy of
     * all results.
     */
    private void filtraLocalRepouso(String localRepousoFiltrar){

        arrayListFinal.clear();

        for(Rotacao rotacao:rotacoesRepForaLista){
            if(rotacao.getLocalSaida().equals(localRepousoFiltrar)){
                arrayListFinal.add(rotacao);
            }
        }
        imprimeFiltroRepouso();

    }

    /**
     * Works from the localRepouso field, not a parameter. Any value other than "---" marks the
     * filter active, shows textView5 and the ic_filter_2 icon and prints arrayListFinal as
     * filtered. "---" clears the filter and shows everything. localRepouso must not be null;
     * filtroAtivo is only set after it holds a value, and the dialog replaces null before
     * filtering.
     */
    private void imprimeFiltroRepouso(){

        if(localRepouso.equals("---")==false){
            filtroAtivo=true;
            imageView1.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_2));

            if(arrayListFinal.size()>0){
                textView3.setVisibility(View.VISIBLE);
                textView4.setVisibility(View.VISIBLE);
                textView5.setVisibility(View.VISIBLE);
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);


                if(listViewAdapter==null){
                    listViewAdapter =new ListaRepousosForaSedeAdapter(this,arrayListFinal,utilizador.getIsEsclSupras()==1? true:false);
                }
                else{
                    listViewAdapter.notifyDataSetChanged();
                }

                listView.setAdapter(listViewAdapter);
                textView4.setText(String.valueOf(arrayListFinal.size()));
            }
            else{
                textView3.setVisibility(View.VISIBLE);
                textView4.setVisibility(View.VISIBLE);
                textView5.setVisibility(View.VISIBLE);
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);

                if(listViewAdapter==null){
                    listViewAdapter =new ListaRepousosForaSedeAdapter(this,arrayListFinal,utilizador.getIsEsclSupras()==1? true:false);
                }
                else{
                    listViewAdapter.notifyDataSetChanged();
                }

                listView.setAdapter(listViewAdapter);

                textView4.setText(String.valueOf(arrayListFinal.size()));
                // The empty message names the location so the user sees which filter gave no rows.
                textView6.setText(localRepouso+" - Nenhuma rotação encontrada!");

            }
        }
        else{
            filtroAtivo=false;
            imageView1.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_1));
            // A copy, not the same object, so a later in-place clear by filtraLocalRepouso does
            // not empty rotacoesRepForaLista. The adapter is dropped so a new one is built over
            // the copy.
            arrayListFinal=new ArrayList<>(rotacoesRepForaLista);
            listViewAdapter=null;

            if(arrayListFinal.size()>0){
                textView3.setVisibility(View.VISIBLE);
                textView4.setVisibility(View.VISIBLE);
                textView5.setVisibility(View.GONE);
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);

                if(listViewAdapter==null){
                    listViewAdapter =new ListaRepousosForaSedeAdapter(this,arrayListFinal,utilizador.getIsEsclSupras()==1? true:false);
                }
                else{
                    listViewAdapter.notifyDataSetChanged();
                }

                listView.setAdapter(listViewAdapter);
                textView4.setText(String.valueOf(arrayListFinal.size()));
            }
            else{
                textView3.setVisibility(View.VISIBLE);
                textView4.setVisibility(View.VISIBLE);
                textView5.setVisibility(View.GONE);
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);

                if(listViewAdapter==null){
                    listViewAdapter =new ListaRepousosForaSedeAdapter(this,arrayListFinal,utilizador.getIsEsclSupras()==1? true:false);
                }
                else{
                    listViewAdapter.notifyDataSetChanged();
                }

                listView.setAdapter(listViewAdapter);
                textView4.setText(String.valueOf(arrayListFinal.size()));
                textView6.setText("Nenhuma rotação encontrada!");
            }
        }
    }

    /**
     * The month name shows only when both dates fall in the same month and year. For example,
     * 01/03 to 31/03/2024 shows it, while 28/02 to 05/03/2024 hides the subtitle.
     */
    private void imprimeSubtituloToolbar(){

        if(mesA==mesB && anoA==anoB){
            toolbar_subtitle.setVisibility(View.VISIBLE);
            toolbar_subtitle.setText(Apoio.capturaMesString(String.valueOf(mesA + 1)));
        }
        else{
            toolbar_subtitle.setVisibility(View.GONE);
        }

    }


    /**
     * Runs on the background thread for one month, from diaInicial to diaFinal inclusive,
     * appending matches to rotacoesRepForaLista. The date key joins the year, the month plus 1 and
     * the day with hyphens.
     */
    private void capturaObjetosRotacao(int diaInicial,int mesCalculo,int anoCalculo,int diaFinal) {

        RotacoesFixadasSQL rotacoesFixadasSQL=new RotacoesFixadasSQL(this);

        for (int dia = diaInicial; dia<=diaFinal; dia++) {
            Log.i("Diamantina","Dia: "+dia);

            Rotacao rotacao;
            String checkData= anoCalculo+"-"+Apoio.regularizaNumero(String.valueOf(mesCalculo + 1))+"-"+Apoio.regularizaNumero(String.valueOf(dia));

            // A rotation stored in RotacoesFixadasSQL for that date takes precedence; it is
            // computed only when none is found.
            rotacao= rotacoesFixadasSQL.listaUmaDataTrabalho(checkData);
            if (rotacao == null) {
                // The week list is built again for every day that has no stored rotation.
                List<Semana> listSemanas= CalculaRotacao.capturaTodasRotacoesSemanasList(this, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                rotacao= CalculaRotacao.calculaObjetoRotacao(this,dia,mesCalculo,anoCalculo,checkData, utilizador.getEscalaInicial(), utilizador.getEscalaInicial(), utilizador.getColaboradorID(), utilizador.getDataReferencia(), utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(),listSemanas);
            }

            if(rotacao!=null) {
                // A rotacaoEfetiva that contains "/" and does not start with "<" goes through
                // separaRotacaoDupla with index 0. The returned object, not the original, is
                // tested and stored.
                if (rotacao.getRotacaoEfetiva().startsWith("<") == false && rotacao.getRotacaoEfetiva().contains("/")) {
                    Rotacao rotacao2 = ApoioRotacoes.separaRotacaoDupla(this,rotacao, 0);
                    // Only a repouso-fora value of "x", in either case, keeps the rotation; null
                    // or any other value skips it.
                    if(rotacao2.getRepousoFora()!=null && rotacao2.getRepousoFora().equalsIgnoreCase("x")){
                        rotacoesRepForaLista.add(rotacao2);
                    }
                }
                else {
                    if(rotacao.getRepousoFora()!=null && rotacao.getRepousoFora().equalsIgnoreCase("x")){
                        rotacoesRepForaLista.add(rotacao);
                    }
                }

            }
        }

        // fechaLigacoes is called on the RotacoesFixadasSQL created at the top of this call; each
        // month handled by the task gets its own instance.
        rotacoesFixadasSQL.fechaLigacoes();

    }


    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with an empty extras bundle; the toolbar home button does the same.
        Intent intent=new Intent();
        Bundle mBundle=new Bundle();
        intent.putExtras(mBundle);
        setResult(RESULT_OK,intent);
        finish();

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lista_repousos_fora_sede,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                Intent intent=new Intent();
                Bundle mBundle=new Bundle();
                intent.putExtras(mBundle);
                setResult(RESULT_OK,intent);
                finish();
                return true;
            case R.id.grafico:
                // The chart action works on FragmentMain's year, not on the range chosen here, and
                // passes the "repousos_fora_sede" tag.
                new CalculaTodasRotacoesAnoTasck(this,this,FragmentMain.ano_anterior_ou_seguinte,utilizador.getEscalaInicial(),utilizador.getColaboradorID(),"repousos_fora_sede").execute();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both lists are saved so that a rotation or recreation restores the results and any
        // filter without searching again; while a search runs they are not saved and the
        // search runs again.
        outState.putParcelableArrayList("rotacoesRepForaLista",calculoEmCurso? null:rotacoesRepForaLista);
        outState.putParcelableArrayList("arrayListFinal",calculoEmCurso? null:arrayListFinal);

        outState.putInt("diaA",diaA);
        outState.putInt("mesA",mesA);
        outState.putInt("anoA",anoA);

        outState.putInt("diaB",diaB);
        outState.putInt("mesB",mesB);
        outState.putInt("anoB",anoB);
        outState.putLong("dataInMillisA",dataInMillisA);
        outState.putLong("dataInMillisB",dataInMillisB);

        outState.putBoolean("realizadaPesquisa",realizadaPesquisa);
        outState.putBoolean("filtroAtivo",filtroAtivo);
        outState.putString("localRepouso",localRepouso);

    }



    /**
     * onPreExecute locks orientation and shows a non-cancelable progress dialog. doInBackground
     * fills the lists and returns "sucesso" or "erro". onPostExecute resets the filter and prints
     * the outcome.
     */
    private class CapturaRepousosFora extends AsyncTask<Void,Integer,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Locking orientation avoids rotation recreating the activity mid-search;
            // onPostExecute may release it.
            ApoioEcran.bloqueiaOrientacaoEcran(ListaRepousosForaSedeActivity.this);


            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                progressDialog=new ProgressDialog(ListaRepousosForaSedeActivity.this, R.style.MeuProgressDialogStyle);
            }
            else{
                progressDialog=new ProgressDialog(ListaRepousosForaSedeActivity.this);
            }

            progressDialog.setMessage("Aguarde...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try{
                // The first month starts at diaA; every later month starts at day 1.
                int diaCalculo=diaA,mesCalculo=mesA,anoCalculo=anoA;
                int diaFinal;
                int qtdMeses= ApoioDatasHoras.capturaQuantidadeMeses(new GregorianCalendar(anoA,mesA,diaA),new GregorianCalendar(anoB,mesB,diaB));
                // A range inside one year gives anosDiferenca 0, so there is a single outer pass.
                int anosDiferenca= anoB> anoA ? anoB-anoA:0;

                int contaMeses,i,x;

                // percorre mês a mês o intervalo entre as duas datas, ano a ano
                contaMeses=0;
                // Trace for 15/11/2023 to 10/02/2024 with qtdMeses 3. Pass 0 does 15–30 Nov at x 0
                // and 1–31 Dec at x 1. The month then reaches 12, and contaMeses is raised to 2 by
                // hand because break skips the loop's own increment. Pass 1 starts in 2024 at
                // month 0 and resumes at x 2 for 1–31 Jan and x 3 for 1–10 Feb.
                for(i=0;i<=anosDiferenca;i++) {
                    for (x= contaMeses;x<=qtdMeses;x++,contaMeses++) {
                        if(contaMeses>0){
                            diaCalculo=1;
                        }
                        // The end month of the range stops at diaB. Any other month stops at its
                        // real length via getActualMaximum, so February gets 28 or 29.
                        diaFinal= mesCalculo == mesB && anoCalculo == anoB ? diaB : new GregorianCalendar(anoCalculo, mesCalculo, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
                        capturaObjetosRotacao(diaCalculo,mesCalculo,anoCalculo,diaFinal);
                        mesCalculo++;
                        if(mesCalculo>11){
                            contaMeses++;
                            break;
                        }
                    }
                    mesCalculo=0;
                    anoCalculo++;
                }
                // A new list object replaces arrayListFinal and the adapter is dropped, so
                // imprimePesquisa builds a fresh adapter over it.
                arrayListFinal=new ArrayList<>(rotacoesRepForaLista);
                listViewAdapter=null;

                // Keeps the progress dialog up for 500 ms more before returning.
                Thread.sleep(500);
                return "sucesso";
            }catch(Exception e){
                e.printStackTrace();
                Log.i("Maria","Erro: "+e.getMessage());
                return "erro";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Cleared first, so a save from here on keeps the lists.
            calculoEmCurso=false;

            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            // A new result set discards any earlier filter: the flag, the icon and the location go
            // back to the no-filter state.
            filtroAtivo=false;
            imageView1.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_1));
            localRepouso="---";

            if(s!=null) {
                if(s.equals("erro")){
                    // Clearing empties whichever list is current. The null check below covers a
                    // failure after doInBackground had already swapped the list and dropped the
                    // adapter.
                    arrayListFinal.clear();
                    textView3.setVisibility(View.GONE);
                    textView4.setVisibility(View.GONE);
                    textView5.setVisibility(View.GONE);
                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);

                    if(listViewAdapter==null){
                        listViewAdapter =new ListaRepousosForaSedeAdapter(ListaRepousosForaSedeActivity.this,arrayListFinal,utilizador.getIsEsclSupras()==1? true:false);
                    }
                    else{
                        listViewAdapter.notifyDataSetChanged();
                    }

                    listView.setAdapter(listViewAdapter);

                    textView6.setText("Erro!");
                    Toast.makeText(ListaRepousosForaSedeActivity.this,"Impossivel!\nRetorno erro",Toast.LENGTH_SHORT).show();

                }
                else if(s.equals("sucesso")){

                    imprimePesquisa(false);
                }
            }
            else{
                Toast.makeText(ListaRepousosForaSedeActivity.this,"Impossivel!\nRetorno nulo",Toast.LENGTH_SHORT).show();
            }

            // Orientation is released only when ApoioEcran.rotacaoEcranAtiva returns true;
            // otherwise it stays locked.
            if(ApoioEcran.rotacaoEcranAtiva(ListaRepousosForaSedeActivity.this)) {
                ApoioEcran.desbloqueiaOrientacaoEcran(ListaRepousosForaSedeActivity.this);
            }

        }
    }


}
