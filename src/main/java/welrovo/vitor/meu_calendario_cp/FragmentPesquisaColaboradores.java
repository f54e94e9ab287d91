package welrovo.vitor.meu_calendario_cp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import welrovo.vitor.meu_calendario_cp.adapters.PesquisaColaboradoresAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.MySqlRemotoRotacaoTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.PesquisaColaboradoresListaOffLine;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioJSON;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTelefone;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.Pesquisar;
import welrovo.vitor.meu_calendario_cp.dados.PesquisarCallback;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

/**
 * Registered with the host activity as its colleague-search callback in onCreateView, so the
 * activity's buttons reach this instance through the interface methods below.
 */
public class FragmentPesquisaColaboradores extends Fragment implements PesquisarCallback {

    /**
     * Bound to listViewAdapter; every code path that changes the data either notifies the adapter
     * or installs a new one.
     */
    private ListView listView;
    /**
     * Replaced by a new adapter whenever the scale changes or a filter runs, and only notified
     * when the same list object is refreshed in place.
     */
    private PesquisaColaboradoresAdapter listViewAdapter;
    /**
     * Read from the application singleton; its getColaboradorEscala() is passed to every adapter
     * and to the detail screen.
     */
    private Utilizador utilizador;

    /**
     * Cast from getActivity() in onAttach, so hosting this fragment in any other activity throws a
     * ClassCastException at attach time.
     */
    private PesquisarActivity pesquisarActivity;
    /**
     * Source list filled by the offline load; the filter methods read it, and they also mutate its
     * elements by setting the search type and, for missing times, the value "24:00".
     */
    private ArrayList<Colaborador> todosColaboradoresList = new ArrayList<>();
    private ArrayList<Colaborador> arrayListFinal = new ArrayList<>();

    /**
     * Named true and false flags, passed to helper calls in place of bare boolean literals.
     */
    private final static boolean acesso = true;
    private final static boolean negacao = false;
    /**
     * escalaInicialAnt remembers the scale of the last list built, so a reload of the same scale
     * can reuse the adapter while a new scale gets a fresh one.
     */
    private String escalaInicial, escalaInicialAnt;
    /**
     * Taken from the "mostraHorasComboios" preference, true when the key is absent; it chooses
     * whether the pre-Lollipop dialog adds train times to the service text.
     */
    private boolean mostraHorasComboios;

    /**
     * mes is zero-based: every date string is built from mes + 1, so for example dia 5, mes 0 and
     * ano 2020 give a string of the form ano-"1"-"5" after regularizaNumero.
     */
    private int dia, mes, ano;
    /**
     * Either of two progress bars in the layout, chosen by API level in onCreateView; the load
     * methods show it and hide it again.
     */
    private ProgressBar progressBar;
    /**
     * Static, so it is shared by every instance of the fragment and survives recreation; it is set
     * true after a successful offline load and false after a failed one.
     */
    public static boolean listaConstruida;
    /**
     * dataReferencia and rotSemReferencia come from the offline task and are only forwarded to the
     * detail activity.
     */
    private String dataReferencia;
    private  int rotSemReferencia;
    /**
     * Static, like listaConstruida: listaOnLine is true only after a successful online merge, and
     * a fresh view resets it to false.
     */
    public static boolean listaOnLine, isEsclSupras;

    /**
     * Scroll offset at which the floating buttons last changed visibility, used as the reference
     * for the 10 px threshold.
     */
    private int oldScrolly;
    /**
     * Current display mode: ROTACAO for the plain list, or one of the filter modes set by the
     * imprime methods.
     */
    private Pesquisar tipoPesquisa;

    @Override
     public void onAttach(Context context){
        super.onAttach(context);
        pesquisarActivity = (PesquisarActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_frag_pesquisar_colaboradores, container, false);

        listView = (ListView) view.findViewById(R.id.listView1);

        // The layout holds two progress bars, and only the one chosen here for the running API
        // level is ever shown or hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            progressBar =(ProgressBar) view.findViewById(R.id.progressBar1);
        else
            progressBar =(ProgressBar) view.findViewById(R.id.progressBar2);


        // Registering on every view creation makes the activity call the current instance after a
        // recreation rather than an old one.
        pesquisarActivity.criaCallBackPequisarColaboradores(this);



        // negacao passes false to getUtilizador.
        utilizador = MinhaApplication.getInstancia().getUtilizador(negacao);

        // Private preferences file "AplicacaoPreferencias", read only on a fresh start; after a
        // recreation the saved value is used instead.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);

        // Fresh start: the mode becomes ROTACAO and listaOnLine is cleared, so the first search
        // always begins with the offline list.
        if (savedInstanceState==null) {

            if (sharedPreferences.contains("mostraHorasComboios"))
                mostraHorasComboios = sharedPreferences.getBoolean("mostraHorasComboios", true);
            else mostraHorasComboios=true;
                // listaOnLine is static, so clearing it here also affects any other live instance
                // of the fragment.
                listaOnLine =false;
                tipoPesquisa = Pesquisar.ROTACAO;

        }else{

            // Every key written in onSaveInstanceState is read back here except none extra;
            // escalaInicialAnt is not saved, so after a recreation it is null and the next offline
            // load builds a new adapter.
            tipoPesquisa = (Pesquisar) savedInstanceState.getSerializable("tipoPesquisa");
            todosColaboradoresList = savedInstanceState.getParcelableArrayList("todosColaboradoresList");
            arrayListFinal = savedInstanceState.getParcelableArrayList("arrayListFinal");
            dia = savedInstanceState.getInt("dia");
            mes = savedInstanceState.getInt("mes");
            ano = savedInstanceState.getInt("ano");
            escalaInicial = savedInstanceState.getString("escalaInicial");
            dataReferencia = savedInstanceState.getString("dataReferencia");
            rotSemReferencia = savedInstanceState.getInt("rotSemReferencia");
            isEsclSupras = savedInstanceState.getBoolean("isEsclSupras");
            mostraHorasComboios = savedInstanceState.getBoolean("mostraHorasComboios");
            listaOnLine = savedInstanceState.getBoolean("listaOnLine");

            // The adapter is rebuilt only when the restored list has entries; an empty restore
            // leaves the ListView without an adapter until the next search.
            if (arrayListFinal.size()>0){
                listViewAdapter = new PesquisaColaboradoresAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal);
                listView.setAdapter(listViewAdapter);
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                try {


                    // Declared final so the nested dialog listeners below can read it.
                    final Colaborador colaborador = arrayListFinal.get(i);


                    // For an online list escalaInicial is overwritten from the tapped row. Both
                    // branches leave it equal to the effective scale, and the new value stays in
                    // the field for later loads and for the messages screen.
                    if (listaOnLine){


                        if (!colaborador.getEscalaEfetiva().equals(colaborador.getEscalaDefault()))
                            escalaInicial = colaborador.getEscalaEfetiva();
                        else
                            escalaInicial = colaborador.getEscalaDefault();
                    }



                    // Lollipop and later open the detail screen with a shared-element transition;
                    // older systems build the rotation here and show it in a dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        // Everything the detail activity needs is passed in the extras, including
                        // the colleague as a Parcelable and the values from the last offline load.
                        Bundle extras = new Bundle();
                        extras.putInt("dia", dia);
                        extras.putInt("mes", mes);
                        extras.putInt("ano", ano);
                        extras.putString("dataReferencia", dataReferencia);
                        extras.putInt("rotSemReferencia", rotSemReferencia);
                        extras.putBoolean("mostraHorasComboios", mostraHorasComboios);
                        extras.putBoolean("listaOnLine", listaOnLine);
                        extras.putParcelable("colaborador", colaborador);
                        extras.putString("colaboradorEscala", utilizador.getColaboradorEscala());
                        extras.putInt("escalaID", colaborador.getEscalaID());
                        extras.putString("escalaInicial", escalaInicial);





                        // The tapped row view is the shared element, matched to the detail screen
                        // by the transition name from the string resource.
                        String strTransicao = getString(R.string.transicao);
                        Intent intent = new Intent(getActivity(), VisualizaColaboradorActivity.class);
                        intent.putExtras(extras);
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(getActivity(), view, strTransicao);
                        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
                    }else{
                        // Same year-month-day string the load methods build, with the month
                        // shifted from zero-based.
                        String dataTrabalho = ano+"-"+Apoio.regularizaNumero(String.valueOf(mes+1))+"-"+Apoio.regularizaNumero(String.valueOf(dia));
                        Rotacao rotacao, rotacaoDupla = null;


                        // The rotation is rebuilt from the colleague's default rotation, the
                        // abbreviated effective rotation, the week and both scales; the three
                        // trailing false flags and the nulls are passed unchanged.
                        rotacao = CalculaRotacao.preencheVarsObjetoRotacao(getActivity(), dia, mes, ano, dataTrabalho, colaborador.getRotacaoDefault(), RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoEfetiva()), colaborador.getSemana(), colaborador.getEscalaDefault(), colaborador.getEscalaEfetiva(), null, null, false, false, false);

                        // Entry and exit times are corrected only when the rotation asks for it
                        // through isVerfEntrdSaid.
                        if (rotacao!=null && rotacao.isVerfEntrdSaid())
                            CalculaRotacao.corrigeEntradaSaida(getActivity(), dia, mes, ano, rotacao);

                        // Rotações duplas ("A/B") têm o serviço construído a partir das duas partes
                        if (rotacao!= null && !rotacao.getRotacaoEfetiva().startsWith("<")) {


                            // A "/" in an effective rotation that does not start with "<" marks a
                            // double rotation, and the second part is fetched separately.
                            if (rotacao.getRotacaoEfetiva().contains("/")) {
                                rotacaoDupla = ApoioRotacoes.capturaRotacaoDupla(getActivity(), rotacao);
                            }
                        }

                        // Starts from the single rotation's service; for a double rotation it is
                        // replaced by the text combined from both parts.
                        String servicoFinal;

                        if(rotacao!=null){
                            servicoFinal = rotacao.getServico();
                        }else{
                            servicoFinal = null;
                        }
                        if (rotacaoDupla!=null) servicoFinal = Apoio.constroiServicoRotDuplas(rotacao, rotacaoDupla, true);




                        // Cancelable dialog whose title shows the abbreviated effective rotation.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
                        builder.setCancelable(true);
                        builder.setTitle("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoEfetiva()));

                        // For an "other" rotation the full effective rotation text is the whole
                        // message, and no service is shown.
                        if (RotacoesEscalas.isOutraRotacao(colaborador.getRotacaoEfetiva()))
                            builder.setMessage(colaborador.getRotacaoEfetiva());

                        else if (rotacao!=null){


                            // A service that starts with this text means the rotation has no
                            // service for this kind of day, so the days of the week are shown with
                            // a notice instead.
                            if (servicoFinal.startsWith("Esta rotação não possui nenhum"))
                                builder.setMessage(rotacao.getDiasSemana() + "\n\nO serviço desta rotação não é compatível com este tipo de dia!");
                            else if (!colaborador.getRotacaoEfetiva().startsWith("<") && colaborador.getRotacaoEfetiva().contains("/")) {
                                // The double-rotation case shows only the combined service, with
                                // train times added when the preference is on.
                                if (mostraHorasComboios)
                                    builder.setMessage(HtmlCompat.fromHtml(Apoio.adicionaHorasComboios(getActivity(), rotacao.getLocalEntrada(), rotacao.getLocalSaida(), servicoFinal, acesso, acesso).replaceAll("\n", "<br />"), HtmlCompat.FROM_HTML_MODE_LEGACY));
                                else
                                    builder.setMessage(HtmlCompat.fromHtml(servicoFinal.trim().replaceAll("\n", "<br />"), HtmlCompat.FROM_HTML_MODE_LEGACY));
                            } else {
                                // Single rotation with train times. A non-worked day shows the
                                // days of the week and the service; a worked day wraps the service
                                // between the entry place and time and the exit place and time.
                                if (mostraHorasComboios){
                                    String servicoHorasComboios = Apoio.adicionaHorasComboios(getActivity(), rotacao.getLocalEntrada(), rotacao.getLocalSaida(), servicoFinal, acesso, acesso);
                                    StringBuilder servicoHtml = new StringBuilder();

                                    if (!RotacoesEscalas.isDiaTrabalhado(colaborador.getRotacaoEfetiva())) {
                                        servicoHtml.append(rotacao.getDiasSemana());
                                        servicoHtml.append("\n\n");
                                        servicoHtml.append(servicoHorasComboios);
                                    }else{
                                        servicoHtml.append(rotacao.getDiasSemana() + "\n\n");
                                        servicoHtml.append(rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada() + "\n");
                                        servicoHtml.append(servicoHorasComboios + "\n");
                                        servicoHtml.append(rotacao.getLocalSaida() + " " + rotacao.getHoraSaida());
                                    }

                                    // Newlines are turned into <br /> because HTML treats plain
                                    // newlines as spaces, which would join all the lines.
                                    builder.setMessage(HtmlCompat.fromHtml(servicoHtml.toString().replaceAll("\n", "<br />"), HtmlCompat.FROM_HTML_MODE_LEGACY));
                                }else{

                                    // Same layout as the branch above, using the trimmed service
                                    // without train times.
                                    StringBuilder servicoHtml = new StringBuilder();

                                    if (!RotacoesEscalas.isDiaTrabalhado(colaborador.getRotacaoEfetiva())) {
                                        servicoHtml.append(rotacao.getDiasSemana() + "\n\n");
                                        servicoHtml.append(servicoFinal.trim());
                                    }else{
                                        servicoHtml.append(rotacao.getDiasSemana() + "\n\n");
                                        servicoHtml.append(rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada() + "\n");
                                        servicoHtml.append(servicoFinal.trim() + "\n");
                                        servicoHtml.append(rotacao.getLocalSaida() + " " + rotacao.getHoraSaida());
                                    }

                                    builder.setMessage(HtmlCompat.fromHtml(servicoHtml.toString().replaceAll("\n", "<br />"), HtmlCompat.FROM_HTML_MODE_LEGACY));
                                }
                            }
                        }else builder.setMessage("O objeto é nulo!");


                        // Calls the colleague only when the mobile number is usable; otherwise
                        // offers to open the personal contacts.
                        builder.setPositiveButton("Telefonar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // A number counts as usable when it is not null, not "Sem número"
                                // in any case, not "---" and not empty. The null test comes first
                                // so the later calls cannot throw.
                                if (colaborador.getTelemovel()!=null && !colaborador.getTelemovel().equalsIgnoreCase("Sem número")&& !colaborador.getTelemovel().equals("---")&& !colaborador.getTelemovel().isEmpty())
                                    ApoioTelefone.efetuaChamada(getActivity(), colaborador.getTelemovel());

                                else{

                                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);

                                    b.setIcon(R.drawable.information_1);
                                    b.setTitle("Colaborador sem contacto!");
                                    b.setMessage("Abrir a sua agenda pessoal de contactos?");
                                    // Not cancelable, so the user must answer "Sim" or "Não".
                                    b.setCancelable(false);
                                    b.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            ApoioTelefone.abreAgendaContactos(getActivity());

                                        }
                                    });

                                    b.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();

                                        }
                                    });
                                    b.show();

                                }


                            }
                        });
                        // With a usable number the SMS button offers a choice between sending an
                        // SMS and opening the messages screen filtered to this colleague.
                        builder.setNegativeButton("SMS", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (colaborador.getTelemovel()!=null && !colaborador.getTelemovel().equalsIgnoreCase("Sem número")&& !colaborador.getTelemovel().equals("---")&& !colaborador.getTelemovel().isEmpty()){


                                    CharSequence[] opcoes = new CharSequence[] {"Enviar SMS", "Ver Mensagens"};


                                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
                                    b.setCancelable(true);
                                    b.setItems(opcoes, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // which is the index in opcoes: 0 is "Enviar SMS" and
                                            // 1 is "Ver Mensagens".
                                            if (which==0){

                                                ApoioTelefone.enviaSMS(getActivity(), colaborador.getTelemovel(), null);

                                            }else if (which ==1){

                                                // The messages screen gets the current
                                                // escalaInicial, which an online tap may have just
                                                // changed, along with the colleague's ID and name.
                                                Bundle dados =new Bundle();
                                                dados.putString("escalaInicial", escalaInicial);
                                                dados.putInt("colaboradorID", colaborador.getColaboradorID());
                                                dados.putString("nomeColaborador", colaborador.getNomeColaborador());
                                                dados.putBoolean("listaMensgsColaborador", true);


                                                Intent intentMensagems = new Intent(getActivity(), CentroMensagensActivity.class);
                                                intentMensagems.putExtras(dados);
                                                startActivity(intentMensagems);

                                            }

                                        }
                                    });

                                    b.show();


                                }else{

                                    // Same contact-less fallback as the call button.
                                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);

                                    b.setIcon(R.drawable.information_1);
                                    b.setTitle("Colaborador sem contacto!");
                                    b.setMessage("Abrir a sua agenda pessoal de contactos?");
                                    b.setCancelable(false);
                                    b.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            ApoioTelefone.abreAgendaContactos(getActivity());

                                        }
                                    });

                                    b.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();

                                        }
                                    });
                                    b.show();

                                }
                            }
                        });

                        // Empty listener: pressing an AlertDialog button already dismisses the
                        // dialog.
                        builder.setNeutralButton("Fechar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        builder.show();
                    }
                }catch (Exception ex){
                    Toast.makeText(getActivity(), "Erro:\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.i("Maria", "Erro: " + ex.getMessage());
                }

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // Only on systems older than Lollipop does a long press show the colleague's number;
            // newer systems return false, so the long press is left unconsumed.
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                boolean callBackRetornar = true;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){

                    Colaborador colaborador = arrayListFinal.get(position);

                    // Same usable-number test as the call and SMS buttons.
                    if (colaborador.getTelemovel()!=null && !colaborador.getTelemovel().equalsIgnoreCase("Sem número")&& !colaborador.getTelemovel().equals("---")&& !colaborador.getTelemovel().isEmpty()){

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
                        builder.setTitle(colaborador.getNomeColaborador());
                        builder.setMessage("Telemóvel: " + colaborador.getTelemovel());
                        builder.setCancelable(true);

                        builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();

                    }else {
                        Toast.makeText(getActivity(), "Ainda não existe número para mostrar!", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    callBackRetornar=false;
                }

                return callBackRetornar;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The scroll offset is estimated from the first child, which assumes every row has
                // the same height. For example, first visible position 3, row height 100 and child
                // top -40 give 340.
                View c = listView.getChildAt(0);
                int scrollY;

                // With no children, such as an empty list, the offset is taken as 0.
                if(c == null){
                    scrollY = 0;
                } else {
                    scrollY = listView.getFirstVisiblePosition() * c.getHeight() - c.getTop();
                }

                // Oculta os botões ao descer e mostra-os ao subir (margem de 10 px)
                if (scrollY > oldScrolly + 10) {
                    // oldScrolly moves only when the threshold is crossed, so slow scrolling adds
                    // up until it passes 10 px and then toggles the buttons.
                    oldScrolly = scrollY;
                    pesquisarActivity.ocultaMostraFabsAvanRec(true);
                } else if (scrollY < oldScrolly - 10) {
                    oldScrolly =scrollY;
                    pesquisarActivity.ocultaMostraFabsAvanRec(false);
                }
            }
        });


        return view;
    }

    @Override
    public void alteraEscala(String colabEscala, int colabID, String nomeEscala, boolean online) {

    }


    @Override
    public void pesquisaRotacao(String escala, String rotacao, int dia, int mes, int ano, boolean online) {

    }

    @Override
    public void pesquisaComboio(String escala, String trem, int dia, int mes, int ano, boolean online) {

    }

    @Override
    public void pesquisaColaboradoresClickCurto(String escala, int dia, int mes, int ano, boolean online) {

        escalaInicial = escala;
        this.dia = dia;
        this.mes = mes;
        this.ano = ano;



        if (tipoPesquisa == Pesquisar.ROTACAO){

            if (online){
                imprimeListaOnLine();

            }else {
                imprimeListaOffLine();


            }

        }else{
            imprimeListaOffLine();
        }
    }

    @Override
    public void pesquisaColaboradoresFiltraPesquisa(String escala, int dia, int mes, int ano, boolean online, Pesquisar filtraPesquisaCol) {

        escalaInicial = escala;
        this.dia = dia;
        this.mes = mes;
        this.ano = ano;

        switch (filtraPesquisaCol){

            case  HORAS_LOCAL_ENTRADA:
                imprimeHorasLocalEntrada();
                break;
            case  HORAS_LOCAL_SAIDA:
                imprimeHorasLocalSaida();
                break;
            case  REPOUSOS_SEDE:
                imprimeRepousosSede();
                break;
            case  REPOUSOS_FORA:
                imprimeRepousosFora();
                break;
            case  DESCANSOS_SUPRAS:
                imprimeDescansosSupras();
                break;

        }


    }

    @Override
    public void pesquisaColaboradoresClickLongo(Pesquisar filtraPesquisaCol) {

    }


    /**
     * Sets the mode first so the rows are marked for entry times, then rebuilds and shows the
     * list. Any exception leaves an empty list on screen with a toast.
     */
    private void imprimeHorasLocalEntrada() {


        try {
            tipoPesquisa = Pesquisar.HORAS_LOCAL_ENTRADA;


            capturaOrdenaHorasEntrada();

            listViewAdapter = new PesquisaColaboradoresAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal);
            listView.setAdapter(listViewAdapter);

        } catch (Exception ex) {

            arrayListFinal.clear();
            listViewAdapter = new PesquisaColaboradoresAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal);
            listView.setAdapter(listViewAdapter);

            Toast.makeText(getActivity(), "Erro:\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            Log.i("Lala", "Erro: " + ex.getMessage());
        }

    }
    /**
     * Same pattern as the entry-time filter, ordered by exit time.
     */
    private void imprimeHorasLocalSaida() {


        try {
            tipoPesquisa = Pesquisar.HORAS_LOCAL_SAIDA;


            capturaOrdenaHorasSaida();

            listViewAdapter = new PesquisaColaboradoresAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal);
            listView.setAdapter(listViewAdapter);

        } catch (Exception ex) {

            arrayListFinal.clear();
            listViewAdapter = new PesquisaColaboradoresAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal);
            listView.setAdapter(listViewAdapter);

            Toast.makeText(getActivity(), "Erro:\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            Log.i("Lala", "Erro: " + ex.getMessage());
        }

    }
    /**
     * Shows the colleagues whose rest away from the base is marked, with an empty list if anything
     * throws.
     */
    private void imprimeRepousosFora() {


        try {
            tipoPesquisa = Pesquisar.REPOUSOS_FORA;


            capturaOrdenaRepousosFora();

            listViewAdapter = new PesquisaColaboradoresAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal);
            listView.setAdapter(listViewAdapter);

        } catch (Exception ex) {

            arrayListFinal.clear();
            listViewAdapter = new PesquisaColaboradoresAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal);
            listView.setAdapter(listViewAdapter);

            Toast.makeText(getActivity(), "Erro:\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            Log.i("Lala", "Erro: " + ex.getMessage());
        }

    }
    /**
     * Shows the colleagues with a rest at the base on a day that is not "D" or "S", with an empty
     * list if anything throws.
     */
    private void imprimeRepousosSede() {


        try {
            tipoPesquisa = Pesquisar.REPOUSOS_SEDE;


            capturaOrdenaRepousosSede();

            listViewAdapter = new PesquisaColaboradoresAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal);
            listView.setAdapter(listViewAdapter);


        } catch (Exception ex) {

            arrayListFinal.clear();
            listViewAdapter = new PesquisaColaboradoresAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal);
            listView.setAdapter(listViewAdapter);

            Toast.makeText(getActivity(), "Erro:\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            Log.i("Lala", "Erro: " + ex.getMessage());
        }


    }
    /**
     * Shows the colleagues whose effective rotation is "D" or "S", with an empty list if anything
     * throws.
     */
    private void imprimeDescansosSupras() {


        try {
            tipoPesquisa = Pesquisar.DESCANSOS_SUPRAS;


            capturaOrdenaFolgasSupras();

            listViewAdapter = new PesquisaColaboradoresAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal);
            listView.setAdapter(listViewAdapter);


        } catch (Exception ex) {

            arrayListFinal.clear();
            listViewAdapter = new PesquisaColaboradoresAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal);
            listView.setAdapter(listViewAdapter);

            Toast.makeText(getActivity(), "Erro:\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            Log.i("Lala", "Erro: " + ex.getMessage());
        }


    }

    /**
     * Builds the entry-time view. Each source element is marked with the mode, and missing entry
     * times become "24:00". Double rotations are collected, then replaced in the final list by one
     * new entry per part, and the whole list is sorted and coloured.
     */
    private void capturaOrdenaHorasEntrada() {

        arrayListFinal.clear();
        ArrayList<Colaborador> listaColaboradoresDuplas = new ArrayList<>();
        Colaborador colaborador, colaboradorNovo;
        Rotacao rotacao;

        for (int i=0; i < todosColaboradoresList.size(); i++){

            colaborador = todosColaboradoresList.get(i);
            // The mode is written to the shared source objects, so the rows stay marked this way
            // until another search changes them.
            colaborador.setTipoPesquisa(Pesquisar.HORAS_LOCAL_ENTRADA);

            // For example "A/B" is treated as double, while "<A/B>" is not, because of the leading
            // "<" test; a double rotation keeps its own entry time untouched.
            if(colaborador.getRotacaoEfetiva().contains("/")&& !colaborador.getRotacaoEfetiva().startsWith("<")){

                listaColaboradoresDuplas.add(colaborador);

            }else if (colaborador.getHoraEntrada() == null ||colaborador.getHoraEntrada().equals("--:--")||colaborador.getHoraEntrada().equals("***")||colaborador.getHoraEntrada().equals("---")){
                // "--:--", "***", "---" and null all become "24:00", a value later than any real
                // time of day, which gives the sort one comparable value.
                colaborador.setHoraEntrada("24:00");

            }



        }

        arrayListFinal.addAll(todosColaboradoresList);

        // Cada rotação dupla é substituída por uma entrada por cada parte da rotação
        if (listaColaboradoresDuplas.size()>0){

            // Needed by the rotation calculation for each part, in the same year-month-day form
            // used elsewhere.
            String datatrabalho = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));
            String[] partesRotacaoDupla;

            // The originals are removed from the final list only; the source list keeps the
            // double entry, so repeating this search splits it afresh.
            for (Colaborador colaboradorDupla: listaColaboradoresDuplas){
                arrayListFinal.remove(colaboradorDupla);
            }

            for (Colaborador colaboradorDupla: listaColaboradoresDuplas){

                // "A/B" splits into "A" and "B", and each part is calculated as a rotation of its
                // own for the same day and scales.
                partesRotacaoDupla = colaboradorDupla.getRotacaoEfetiva().split("/");

                for (String abrevRotacao: partesRotacaoDupla){

                    // If a part gives no rotation, the getters used below throw, and the caller's
                    // catch shows an empty list.
                    rotacao = CalculaRotacao.preencheVarsObjetoRotacao(getActivity(), dia, mes, ano, datatrabalho, colaboradorDupla.getRotacaoDefault(), abrevRotacao, colaboradorDupla.getSemana(), colaboradorDupla.getEscalaDefault(), colaboradorDupla.getEscalaEfetiva(), null, null, false, false, false);

                    if (rotacao!=null && rotacao.isVerfEntrdSaid())
                        CalculaRotacao.corrigeEntradaSaida(getActivity(), dia, mes, ano, rotacao);

                    // A new object per part copies the colleague's identity and contact fields but
                    // takes the places, times and rests from that part. The full double rotation
                    // text is kept as the effective rotation.
                    colaboradorNovo = new Colaborador();
                    colaboradorNovo.setId(colaboradorDupla.getId());
                    colaboradorNovo.setNomeColaborador(colaboradorDupla.getNomeColaborador());
                    colaboradorNovo.setColaboradorID(colaboradorDupla.getColaboradorID());
                    colaboradorNovo.setEscalaID(colaboradorDupla.getEscalaID());
                    colaboradorNovo.setColaboradorEscala(colaboradorDupla.getColaboradorEscala());
                    colaboradorNovo.setDataTrabalho(colaboradorDupla.getDataTrabalho());
                    colaboradorNovo.setLocalEntrada(rotacao.getLocalEntrada());
                    colaboradorNovo.setLocalSaida(rotacao.getLocalSaida());
                    colaboradorNovo.setHoraEntrada(rotacao.getHoraEntrada());
                    colaboradorNovo.setHoraSaida(rotacao.getHoraSaida());
                    colaboradorNovo.setRepousoSede(rotacao.getRepousoSede());
                    colaboradorNovo.setRepousoFora(rotacao.getRepousoFora());
                    colaboradorNovo.setRotacaoDefault(colaboradorDupla.getRotacaoDefault());
                    colaboradorNovo.setRotacaoEfetiva(colaboradorDupla.getRotacaoEfetiva());
                    colaboradorNovo.setEscalaDefault(colaboradorDupla.getEscalaDefault());
                    colaboradorNovo.setEscalaEfetiva(colaboradorDupla.getEscalaEfetiva());
                    colaboradorNovo.setServico(colaboradorDupla.getServico());
                    colaboradorNovo.setSemana(colaboradorDupla.getSemana());
                    colaboradorNovo.setRotDefaultNum(colaboradorDupla.getRotDefaultNum());
                    colaboradorNovo.setAno(colaboradorDupla.getAno());
                    colaboradorNovo.setTelemovel(colaboradorDupla.getTelemovel());
                    colaboradorNovo.setEmail(colaboradorDupla.getEmail());
                    colaboradorNovo.setNomeCentroTrabalho(colaboradorDupla.getNomeCentroTrabalho());
                    colaboradorNovo.setExistNumero(colaboradorDupla.isExistNumero());
                    // Copies the mode already set on the original in the first loop.
                    colaboradorNovo.setTipoPesquisa(colaboradorDupla.getTipoPesquisa());
                    colaboradorNovo.setCodigoAtivacao(colaboradorDupla.getCodigoAtivacao());
                    colaboradorNovo.setEstado(colaboradorDupla.getEstado());
                    colaboradorNovo.setCorFundo(colaboradorDupla.getCorFundo());
                    colaboradorNovo.setEsclSupras(colaboradorDupla.isEsclSupras());


                    // Appended after the others; the order is settled only by the sort below.
                    arrayListFinal.add(colaboradorNovo);
                }
            }
        }

        // The final list, which now holds the split parts, is only then sorted and coloured, so
        // the colours follow the sorted order.
        Apoio.ordenaTodosColaboradoresHoraEntradaASC(arrayListFinal);
        Apoio.defineCorFundo(arrayListFinal);


    }

    /**
     * Mirror of the entry-time builder, using the exit time for the placeholder and the sort.
     */
    private void capturaOrdenaHorasSaida() {

        arrayListFinal.clear();

        ArrayList<Colaborador> listaColaboradoresDuplas = new ArrayList<>();
        Colaborador colaborador, colaboradorNovo;
        Rotacao rotacao;

        for (int i=0; i < todosColaboradoresList.size(); i++){

            colaborador = todosColaboradoresList.get(i);
            // Marks the shared source object for the exit-time view.
            colaborador.setTipoPesquisa(Pesquisar.HORAS_LOCAL_SAIDA);

            if(colaborador.getRotacaoEfetiva().contains("/")&& !colaborador.getRotacaoEfetiva().startsWith("<")){

                listaColaboradoresDuplas.add(colaborador);

            }else if (colaborador.getHoraSaida() == null ||colaborador.getHoraSaida().equals("--:--")||colaborador.getHoraSaida().equals("***")||colaborador.getHoraSaida().equals("---")){
                // Missing exit times of any of the four forms become "24:00".
                colaborador.setHoraSaida("24:00");

            }

        }

        arrayListFinal.addAll(todosColaboradoresList);

        // Cada rotação dupla é substituída por uma entrada por cada parte da rotação
        if (listaColaboradoresDuplas.size()>0){

            String datatrabalho = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));
            String[] partesRotacaoDupla;

            // The original double entries are removed from the final list only, as in the
            // entry-time builder.
            for (Colaborador colaboradorDupla: listaColaboradoresDuplas){
                arrayListFinal.remove(colaboradorDupla);
            }

            for (Colaborador colaboradorDupla: listaColaboradoresDuplas){

                partesRotacaoDupla = colaboradorDupla.getRotacaoEfetiva().split("/");

                for (String abrevRotacao: partesRotacaoDupla){

                    // Each part is calculated exactly as in the entry-time builder.
                    rotacao = CalculaRotacao.preencheVarsObjetoRotacao(getActivity(), dia, mes, ano, datatrabalho, colaboradorDupla.getRotacaoDefault(), abrevRotacao, colaboradorDupla.getSemana(), colaboradorDupla.getEscalaDefault(), colaboradorDupla.getEscalaEfetiva(), null, null, false, false, false);

                    if (rotacao!=null && rotacao.isVerfEntrdSaid())
                        CalculaRotacao.corrigeEntradaSaida(getActivity(), dia, mes, ano, rotacao);

                    colaboradorNovo = new Colaborador();
                    colaboradorNovo.setId(colaboradorDupla.getId());
                    colaboradorNovo.setNomeColaborador(colaboradorDupla.getNomeColaborador());
                    colaboradorNovo.setColaboradorID(colaboradorDupla.getColaboradorID());
                    colaboradorNovo.setEscalaID(colaboradorDupla.getEscalaID());
                    colaboradorNovo.setColaboradorEscala(colaboradorDupla.getColaboradorEscala());
                    colaboradorNovo.setDataTrabalho(colaboradorDupla.getDataTrabalho());
                    colaboradorNovo.setLocalEntrada(rotacao.getLocalEntrada());
                    colaboradorNovo.setLocalSaida(rotacao.getLocalSaida());
                    colaboradorNovo.setHoraEntrada(rotacao.getHoraEntrada());
                    colaboradorNovo.setHoraSaida(rotacao.getHoraSaida());
                    colaboradorNovo.setRepousoSede(rotacao.getRepousoSede());
                    colaboradorNovo.setRepousoFora(rotacao.getRepousoFora());
                    colaboradorNovo.setRotacaoDefault(colaboradorDupla.getRotacaoDefault());
                    colaboradorNovo.setRotacaoEfetiva(colaboradorDupla.getRotacaoEfetiva());
                    colaboradorNovo.setEscalaDefault(colaboradorDupla.getEscalaDefault());
                    colaboradorNovo.setEscalaEfetiva(colaboradorDupla.getEscalaEfetiva());
                    colaboradorNovo.setServico(colaboradorDupla.getServico());
                    colaboradorNovo.setSemana(colaboradorDupla.getSemana());
                    colaboradorNovo.setRotDefaultNum(colaboradorDupla.getRotDefaultNum());
                    colaboradorNovo.setAno(colaboradorDupla.getAno());
                    colaboradorNovo.setTelemovel(colaboradorDupla.getTelemovel());
                    colaboradorNovo.setEmail(colaboradorDupla.getEmail());
                    colaboradorNovo.setNomeCentroTrabalho(colaboradorDupla.getNomeCentroTrabalho());
                    colaboradorNovo.setExistNumero(colaboradorDupla.isExistNumero());
                    colaboradorNovo.setTipoPesquisa(colaboradorDupla.getTipoPesquisa());
                    colaboradorNovo.setCodigoAtivacao(colaboradorDupla.getCodigoAtivacao());
                    colaboradorNovo.setEstado(colaboradorDupla.getEstado());
                    colaboradorNovo.setCorFundo(colaboradorDupla.getCorFundo());
                    colaboradorNovo.setEsclSupras(colaboradorDupla.isEsclSupras());
                    arrayListFinal.add(colaboradorNovo);
                }
            }
        }

        // Sorted by exit time and then coloured, so the colours follow the final order.
        Apoio.ordenaTodosColaboradoresHoraSaidaASC(arrayListFinal);
        Apoio.defineCorFundo(arrayListFinal);

    }

    /**
     * Keeps the source objects themselves, not copies, so the shared elements appear here without
     * splitting double rotations.
     */
    private void capturaOrdenaRepousosSede() {

        arrayListFinal.clear();

        Colaborador colaborador;

        for (int i=0; i < todosColaboradoresList.size(); i++){

            colaborador = todosColaboradoresList.get(i);
            colaborador.setTipoPesquisa(Pesquisar.REPOUSOS_SEDE);

            // The rest marker is "x" in either case; "D" and "S" rotations are left out even when
            // marked, and they appear in the rest-day filter instead.
            if (colaborador.getRepousoSede()!= null && colaborador.getRepousoSede().equalsIgnoreCase("x") && colaborador.getRotacaoEfetiva()!=null &&!colaborador.getRotacaoEfetiva().equals("D") && !colaborador.getRotacaoEfetiva().equals("S"))
                arrayListFinal.add(colaborador);

        }

        // Sorted with the general ascending order and then coloured.
        Apoio.ordenaTodosColaboradoresASC(arrayListFinal);
        Apoio.defineCorFundo(arrayListFinal);

    }
    /**
     * Keeps the colleagues whose away-rest field is "x" in any case; no rotation is excluded here.
     */
    private void capturaOrdenaRepousosFora() {

        arrayListFinal.clear();

        Colaborador colaborador;

        for (int i=0; i < todosColaboradoresList.size(); i++){

            colaborador = todosColaboradoresList.get(i);
            colaborador.setTipoPesquisa(Pesquisar.REPOUSOS_FORA);

            if (colaborador.getRepousoFora()!=null && colaborador.getRepousoFora().equalsIgnoreCase("x"))
                arrayListFinal.add(colaborador);

        }

        Apoio.ordenaTodosColaboradoresASC(arrayListFinal);
        Apoio.defineCorFundo(arrayListFinal);


    }
    /**
     * "D" and "S" are compared exactly, so lower-case values are not matched; online "SUPRA"
     * values arrive already mapped to "S" by the merge.
     */
    private void capturaOrdenaFolgasSupras() {


        arrayListFinal.clear();

        Colaborador colaborador;

        for (int i=0; i < todosColaboradoresList.size(); i++){

            colaborador = todosColaboradoresList.get(i);
            colaborador.setTipoPesquisa(Pesquisar.DESCANSOS_SUPRAS);

            if (colaborador.getRotacaoEfetiva()!=null &&(colaborador.getRotacaoEfetiva().equals("D") || colaborador.getRotacaoEfetiva().equals("S"))){
                arrayListFinal.add(colaborador);
            }

        }

        Apoio.ordenaTodosColaboradoresASC(arrayListFinal);
        Apoio.defineCorFundo(arrayListFinal);

    }


    /**
     * Offline load. It locks the screen, disables the buttons, shows the progress bar, and runs
     * the async task in ROTACAO mode. The callback either fills both lists or empties the view,
     * and releases the lock unless it chains into the online load.
     */
    private void imprimeListaOffLine() {

        bloqueiaEcran();
        pesquisarActivity.ativaDesativaFloatingActionButtons(false, false);

        progressBar.setVisibility(View.VISIBLE);
        tipoPesquisa = Pesquisar.ROTACAO;


        PesquisaColaboradoresListaOffLine arrayColOffLine = new PesquisaColaboradoresListaOffLine(getActivity(), getActivity(), dia, mes, ano, tipoPesquisa, escalaInicial, new PesquisaColaboradoresListaOffLine.Callback() {
            @Override
            public void pesquisaRotacoesProcessoTerminado(String result, ArrayList<Colaborador> arrayColaboradores, String dtReferencia, int rotSemRef, boolean esclSupras) {
                // A detached fragment has no activity to build views with, so the result is
                // dropped.
                if (getActivity() == null) return;

                // The task reports success with the text "sucesso" in any case; any other result
                // is treated as a failure.
                if (result.equalsIgnoreCase("sucesso")){

                    // Both lists receive the same element objects, so later mutations through
                    // either list are seen in both.
                    todosColaboradoresList.clear();
                    arrayListFinal.clear();
                    todosColaboradoresList.addAll(arrayColaboradores);
                    arrayListFinal.addAll(arrayColaboradores);
                    dataReferencia = dtReferencia;
                    rotSemReferencia = rotSemRef;
                    isEsclSupras = esclSupras;


                    // The adapter is reused only when a list was built before and the scale is
                    // unchanged. For example, a switch from scale "X" to "Y", or a first load
                    // after a recreation, installs a new adapter.
                    if (listaConstruida && listViewAdapter!=null && escalaInicial.equals(escalaInicialAnt)){
                        listViewAdapter.notifyDataSetChanged();

                    }else{

                        listViewAdapter = new PesquisaColaboradoresAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal);
                        listView.setAdapter(listViewAdapter);

                    }

                    listaConstruida = true;
                    // Remembers the scale used so the next load can compare against it.
                    escalaInicialAnt = escalaInicial;

                    pesquisarActivity.colaboradoresMostraOcultaFloatingActionButton(true, false);

                    // With online mode on, the offline list becomes the base for the online merge,
                    // and the lock and buttons stay held until that request ends.
                    if (listaOnLine)
                        imprimeListaOnLine();

                    else {
                        pesquisarActivity.ativaDesativaFloatingActionButtons(true, false);
                        progressBar.setVisibility(View.GONE);
                        desbloqueiaEcran();
                    }



                }else{
                    // On failure the screen shows an empty list, and the next successful load
                    // builds a new adapter because listaConstruida is now false.
                    arrayListFinal.clear();
                    listViewAdapter = new PesquisaColaboradoresAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal);
                    listView.setAdapter(listViewAdapter);

                    listaConstruida = false;

                    pesquisarActivity.colaboradoresMostraOcultaFloatingActionButton(false, false);

                    pesquisarActivity.ativaDesativaFloatingActionButtons(true, false);
                    progressBar.setVisibility(View.GONE);

                    desbloqueiaEcran();

                }


            }
        });
        arrayColOffLine.execute();
    }


    /**
     * Online load. It posts the date and scale to the remote script and merges the returned
     * colleagues into the current arrayListFinal, recalculating each matched row's rotation. Every
     * outcome ends by hiding the progress bar, re-enabling the buttons and releasing the screen.
     */
    private void imprimeListaOnLine() {

        bloqueiaEcran();
        // The buttons are disabled with the current online flag before the request starts.
        pesquisarActivity.ativaDesativaFloatingActionButtons(false, listaOnLine);

        if (ApoioInternet.isOnLine(getActivity())){

            progressBar.setVisibility(View.VISIBLE);


            String dataTrabalho, urlMysql;
            HashMap<String, String> hashMap = new HashMap<>();

             // Same year-month-day date as the offline side, sent as the work date.
             dataTrabalho = ano+"-"+Apoio.regularizaNumero(String.valueOf(mes+1))+"-"+Apoio.regularizaNumero(String.valueOf(dia));


            // "tabela" carries the current scale name, and "nome" is sent empty.
            hashMap.put("nome", "");
            hashMap.put("dataTrabalho", dataTrabalho);
            hashMap.put("tabela", escalaInicial);
            hashMap.put("mobile", "android");



            // The URL names the "db_conn.php" script with the "&rotacao&lista" suffix and is built
            // from the current user.
            urlMysql = ApoioURLs.criaUrlMysqlRemoto(getActivity(), "db_conn.php", "&rotacao&lista", utilizador);




            MySqlRemotoRotacaoTasck mySqlRemotoRotacaoTasck = new MySqlRemotoRotacaoTasck(getActivity(), hashMap, false, new MySqlRemotoRotacaoTasck.Callback() {
                @Override
                public void processoTerminado(String result) {
                    // If the fragment is no longer attached, the result is ignored.
                    if (getActivity() == null) return;
                    Toast toast;


                    Log.i("Diamantina", "result: " + result);


                    // A null or empty result counts as a failed fetch; a non-empty one is checked
                    // for the "Falhou" and "sem_registos" markers before being parsed as JSON.
                    if (result != null && !result.isEmpty()) {
                        ArrayList<Colaborador> arrayOnLineCols;

                        if (result.contains("Falhou")){
                            listaOnLine = false;
                            toast = Toast.makeText(getActivity(), "MySQL - Ligação Falhou!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        }else if(result.contains("sem_registos")){
                            listaOnLine = false;
                            toast = Toast.makeText(getActivity(), "Não existem registos On-Line!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }else{

                            // From here the result is parsed, duplicates are removed and the
                            // records are matched against the offline rows.
                            tipoPesquisa = Pesquisar.ROTACAO;
                            arrayOnLineCols = ApoioJSON.converteParaArrayColaboradores(result);



                            arrayOnLineCols = Apoio.removeColaboradoresDuplicados(arrayOnLineCols);



                            // For each offline row the inner loop stops at the first matching
                            // online record. Rows with no match keep their offline values but are
                            // still marked ROTACAO.
                            for (int i = 0; i < arrayListFinal.size(); i++) {

                                Colaborador colaboradorOffLine = arrayListFinal.get(i);
                                colaboradorOffLine.setTipoPesquisa(Pesquisar.ROTACAO);

                                for (int j = 0; j < arrayOnLineCols.size(); j++) {

                                    Colaborador colaboradorOnLine = arrayOnLineCols.get(j);

                                    // Maps the online "SUPRA" value to "S" before the comparison,
                                    // so these rows match the offline "D"/"S" rest-day rules.
                                    if (colaboradorOnLine.getRotacaoEfetiva().equalsIgnoreCase("SUPRA"))
                                        colaboradorOnLine.setRotacaoEfetiva("S");


                                    // Nesta escala os colaboradores são emparelhados pelo nome em vez do ID
                                    if (escalaInicial.equals("tracao_fora_escala_folga_fixa")){
                                        // Names are compared exactly, so case or spacing
                                        // differences leave the row unmatched.
                                        if (colaboradorOffLine.getNomeColaborador().equals(colaboradorOnLine.getNomeColaborador())) {

                                            // The online rotation and scale replace the offline
                                            // ones, and the times are then recalculated from them.
                                            colaboradorOffLine.setRotacaoEfetiva(colaboradorOnLine.getRotacaoEfetiva());
                                            colaboradorOffLine.setEscalaEfetiva(colaboradorOnLine.getEscalaEfetiva());

                                            Rotacao rotacao = CalculaRotacao.preencheVarsObjetoRotacao(getActivity(), dia, mes, ano, dataTrabalho, colaboradorOffLine.getRotacaoDefault(), RotacoesEscalas.abreviaOutraRotacao(colaboradorOffLine.getRotacaoEfetiva()), colaboradorOffLine.getSemana(), colaboradorOffLine.getEscalaDefault(), colaboradorOffLine.getEscalaEfetiva(), null, null, false, false, false);

                                            if (rotacao!=null && rotacao.isVerfEntrdSaid())
                                                CalculaRotacao.corrigeEntradaSaida(getActivity(), dia, mes, ano, rotacao);


                                            if (rotacao != null) {

                                                // A missing entry place becomes "***" and a missing
                                                // entry time becomes "24:00"; if no rotation is
                                                // produced at all, every field shown becomes "***".
                                                colaboradorOffLine.setLocalEntrada(rotacao.getLocalEntrada() != null ? rotacao.getLocalEntrada() : "***");
                                                colaboradorOffLine.setHoraEntrada(rotacao.getHoraEntrada() != null ? rotacao.getHoraEntrada() : "24:00");
                                                colaboradorOffLine.setServico(rotacao.getServico());
                                                colaboradorOffLine.setLocalSaida(rotacao.getLocalSaida());
                                                colaboradorOffLine.setHoraSaida(rotacao.getHoraSaida());
                                                colaboradorOffLine.setRepousoSede(rotacao.getRepousoSede());
                                                colaboradorOffLine.setRepousoFora(rotacao.getRepousoFora());
                                                colaboradorOffLine.setRotacaoFixa(rotacao.getRotacaoFixa());

                                            } else {

                                                colaboradorOffLine.setLocalEntrada("***");
                                                colaboradorOffLine.setHoraEntrada("***");
                                                colaboradorOffLine.setServico("***");
                                                colaboradorOffLine.setLocalSaida("***");
                                                colaboradorOffLine.setHoraSaida("***");
                                                colaboradorOffLine.setRepousoSede("***");
                                                colaboradorOffLine.setRepousoFora("***");
                                            }

                                            // Writes back the same object that was mutated, so the
                                            // list keeps its identity for notifyDataSetChanged.
                                            arrayListFinal.set(i, colaboradorOffLine);

                                            break;
                                        }

                                    }else{

                                        // Outside that scale, rows are paired by the numeric
                                        // colleague ID.
                                        if (colaboradorOffLine.getColaboradorID() == colaboradorOnLine.getColaboradorID()) {

                                            colaboradorOffLine.setRotacaoEfetiva(colaboradorOnLine.getRotacaoEfetiva());
                                            colaboradorOffLine.setEscalaEfetiva(colaboradorOnLine.getEscalaEfetiva());

                                            Rotacao rotacao = CalculaRotacao.preencheVarsObjetoRotacao(getActivity(), dia, mes, ano, dataTrabalho, colaboradorOffLine.getRotacaoDefault(), RotacoesEscalas.abreviaOutraRotacao(colaboradorOffLine.getRotacaoEfetiva()), colaboradorOffLine.getSemana(), colaboradorOffLine.getEscalaDefault(), colaboradorOffLine.getEscalaEfetiva(), null, null, false, false, false);

                                            if (rotacao!=null && rotacao.isVerfEntrdSaid())
                                                CalculaRotacao.corrigeEntradaSaida(getActivity(), dia, mes, ano, rotacao);


                                            if (rotacao != null) {

                                                colaboradorOffLine.setLocalEntrada(rotacao.getLocalEntrada() != null ? rotacao.getLocalEntrada() : "***");
                                                colaboradorOffLine.setHoraEntrada(rotacao.getHoraEntrada() != null ? rotacao.getHoraEntrada() : "24:00");
                                                colaboradorOffLine.setServico(rotacao.getServico());
                                                colaboradorOffLine.setLocalSaida(rotacao.getLocalSaida());
                                                colaboradorOffLine.setHoraSaida(rotacao.getHoraSaida());
                                                colaboradorOffLine.setRepousoSede(rotacao.getRepousoSede());
                                                colaboradorOffLine.setRepousoFora(rotacao.getRepousoFora());
                                                colaboradorOffLine.setRotacaoFixa(rotacao.getRotacaoFixa());

                                            } else {

                                                colaboradorOffLine.setLocalEntrada("***");
                                                colaboradorOffLine.setHoraEntrada("***");
                                                colaboradorOffLine.setServico("***");
                                                colaboradorOffLine.setLocalSaida("***");
                                                colaboradorOffLine.setHoraSaida("***");
                                                colaboradorOffLine.setRepousoSede("***");
                                                colaboradorOffLine.setRepousoFora("***");
                                            }

                                            // Same write-back as in the name-matched branch.
                                            arrayListFinal.set(i, colaboradorOffLine);

                                            break;
                                        }
                                    }
                                }
                            }

                            // The merged list is sorted and coloured again because the
                            // recalculated rotations may change the order.
                            Apoio.ordenaTodosColaboradoresASC(arrayListFinal);

                            Apoio.defineCorFundo(arrayListFinal);

                            // Unlike the offline load, no scale comparison is made here: any built
                            // list with an adapter is just notified.
                            if (listaConstruida && listViewAdapter!=null) {
                                listViewAdapter.notifyDataSetChanged();

                            } else {
                                listViewAdapter = new PesquisaColaboradoresAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal);
                                listView.setAdapter(listViewAdapter);
                            }

                            // listaOnLine becomes true only on this success path; every failure
                            // path above sets it to false.
                            listaOnLine = true;
                            pesquisarActivity.colaboradoresMostraOcultaFloatingActionButton(true, true);


                        }

                    }else{
                        listaOnLine = false;

                        toast = Toast.makeText(getActivity(), "Não foi possível obter os dados!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }
                    // Reached after every result, so the progress bar, the buttons and the screen
                    // lock are released whatever the outcome.
                    progressBar.setVisibility(View.GONE);
                    pesquisarActivity.ativaDesativaFloatingActionButtons(true, listaOnLine);
                    desbloqueiaEcran();

                }

            });
            // The request runs asynchronously, and the lock set at the start stays until the
            // callback finishes.
            mySqlRemotoRotacaoTasck.execute(urlMysql);
        }else{
            // Without a network no request is started, so the progress bar, the buttons and the
            // screen lock are released here.
            listaOnLine = false;
            progressBar.setVisibility(View.GONE);
            // The activity shows its own no-internet message; the offline list already on screen
            // is left as it is.
            pesquisarActivity.mostraMensgSemInternet();
            pesquisarActivity.ativaDesativaFloatingActionButtons(true, listaOnLine);
            desbloqueiaEcran();
        }



    }

    /**
     * Held for the whole length of a load, and released by desbloqueiaEcran on each completion
     * path that finds the fragment still attached.
     */
    private void bloqueiaEcran() {


        ApoioEcran.bloqueiaOrientacaoEcran(getActivity());
        ApoioEcran.ecranSempreLigado(getActivity());
    }

    private void desbloqueiaEcran() {


        if (ApoioEcran.rotacaoEcranAtiva(getActivity()))
            ApoioEcran.desbloqueiaOrientacaoEcran(getActivity());

        ApoioEcran.ecranVoltaDesligar(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("tipoPesquisa", tipoPesquisa);
        // Both lists are saved as Parcelable lists, so Colaborador must stay Parcelable for the
        // restore to work.
        outState.putParcelableArrayList("todosColaboradoresList", todosColaboradoresList);
        outState.putParcelableArrayList("arrayListFinal",arrayListFinal);
        outState.putInt("dia", dia);
        outState.putInt("mes", mes);
        outState.putInt("ano", ano);
        outState.putString("escalaInicial", escalaInicial);
        outState.putString("dataReferencia", dataReferencia);
        outState.putInt("rotSemReferencia", rotSemReferencia);
        outState.putBoolean("isEsclSupras", isEsclSupras);
        outState.putBoolean("mostraHorasComboios", mostraHorasComboios);
        outState.putBoolean("listaOnLine", listaOnLine);


    }
}
