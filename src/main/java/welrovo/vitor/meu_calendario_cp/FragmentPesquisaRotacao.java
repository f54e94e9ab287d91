/*
 * Searches which collaborators work a given rotation on a given date and lists them, optionally
 * merging in live data fetched from a remote server. The host PesquisarActivity calls
 * pesquisaRotacao through the PesquisarCallback this fragment registers in onCreateView. That call
 * stores the date and scale, then runs the offline task or goes straight to the online merge. When
 * the static listaOnLine flag is set, a successful offline search chains into the online merge,
 * which rewrites effective rotations and appends collaborators now covering a listed rotation.
 * Every search locks the screen orientation and disables the activity's floating buttons, and
 * every ending branch undoes both. The lists and search parameters survive recreation through
 * onSaveInstanceState and onCreateView.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import welrovo.vitor.meu_calendario_cp.adapters.PesquisaComboioRotacaoAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.MySqlRemotoRotacaoTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.PesquisaRotacaoListaOffLine;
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

@SuppressWarnings({"deprecation", "ConstantConditions"})
public class FragmentPesquisaRotacao extends Fragment implements PesquisarCallback {
    
    // Every collaborator returned by the last offline search, not only the matches; the online
    // merge reads it only to fill in details of the collaborators it appends.
    private ArrayList<Colaborador> todosColaboradoresList = new ArrayList<>();
    // Rows shown by listView, in display order; the click handlers index it by row position, so it
    // must stay the same list the current adapter was built on.
    private ArrayList<Colaborador> arrayListFinal = new ArrayList<>();
    private PesquisarActivity pesquisarActivity;
    private int dia, mes, ano, rotSemReferencia;
    // Months in dia/mes/ano are kept zero-based: every date string built here adds 1 to mes, so
    // mes 0 is sent as month 1.
    private String escalaInicial, dataReferencia;
    // pesquisaSemResultd is true after a search that found nobody or failed, and decides which
    // layout is restored after recreation; mostraHorasComboios decides whether train times are
    // added to the service text in the item dialog.
    private boolean pesquisaSemResultd, mostraHorasComboios, pesquisaRotacaoExecutada;
    private LinearLayout linearLayout1, linearLayout2, linearLayout3, linearLayout4;
    private ListView listView;
    private Utilizador utilizador;
    private TextView textView1, textView3, textView4, textView5, textView6;
    private ProgressBar progressBar;
    // Static, so its value outlives this instance and is shared with any other code reading it;
    // true only after a successful online merge, and when true at the end of an offline search it
    // makes the online merge run again.
    public static boolean listaOnLine;
    
    /**
     * Guarda a PesquisarActivity que contém este fragment, para poder usar os seus métodos.
     **/
    @Override
    public void onAttach(@NonNull Context context) {
        // Throws ClassCastException if the host is not a PesquisarActivity; the reference is
        // needed before onCreateView registers the callback.
        super.onAttach(context);
        pesquisarActivity = (PesquisarActivity) getActivity();
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.layout_frag_pesquisar_rotacao, container, false);
        
        linearLayout1 = view.findViewById(R.id.linearLayout1);
        linearLayout2 = view.findViewById(R.id.linearLayout2);
        linearLayout3 = view.findViewById(R.id.linearLayout3);
        linearLayout4 = view.findViewById(R.id.linearLayout4);
        listView = view.findViewById(R.id.listView1);
        textView1 = view.findViewById(R.id.textView1);
        textView3 = view.findViewById(R.id.textView3);
        textView4 = view.findViewById(R.id.textView4);
        textView5 = view.findViewById(R.id.textView5);
        textView6 = view.findViewById(R.id.textView6);

        // The layout holds two progress bars and only one is used, chosen by whether the device
        // runs API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar = view.findViewById(R.id.progressBar1);
        } else {
            progressBar = view.findViewById(R.id.progressBar2);
        }
        
        // Regista este fragment na activity como callback da pesquisa de rotação.
        pesquisarActivity.criaCallBackPequisarRotacao(this);

        // The user's collaborator scale from this object is passed to every adapter built here and
        // to the detail activity.
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);
        SharedPreferences prefs = getActivity().getSharedPreferences("AplicacaoPreferencias", Activity.MODE_PRIVATE);
        
        // On a fresh start the preference is read, and a missing key also gives true, so train
        // times are shown by default.
        if (savedInstanceState == null) {
            arrayListFinal = new ArrayList<>();
            if (prefs.contains("mostraHorasComboios")) {
                mostraHorasComboios = prefs.getBoolean("mostraHorasComboios", true);
            } else {
                mostraHorasComboios = true;
            }
            // Reset because the static field may still hold the value set by an earlier instance.
            listaOnLine = false;
        } else {
            // Restores the same keys written by onSaveInstanceState; the lists are replaced by the
            // restored objects, not copied into the existing ones.
            todosColaboradoresList = savedInstanceState.getParcelableArrayList("todosColaboradoresList");
            arrayListFinal = savedInstanceState.getParcelableArrayList("arrayListFinal");
            dia = savedInstanceState.getInt("dia");
            mes = savedInstanceState.getInt("mes");
            ano = savedInstanceState.getInt("ano");
            escalaInicial = savedInstanceState.getString("escalaInicial");
            dataReferencia = savedInstanceState.getString("dataReferencia");
            rotSemReferencia = savedInstanceState.getInt("rotSemReferencia");
            pesquisaSemResultd = savedInstanceState.getBoolean("pesquisaSemResultd");
            pesquisaRotacaoExecutada = savedInstanceState.getBoolean("pesquisaRotacaoExecutada");
            mostraHorasComboios = savedInstanceState.getBoolean("mostraHorasComboios");
            listaOnLine = savedInstanceState.getBoolean("listaOnLine");
            
            // A search with no result is restored by showing only linearLayout2; otherwise only
            // the adapter is rebuilt, and only for a non-empty list.
            if (pesquisaSemResultd) {
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);
                linearLayout3.setVisibility(View.GONE);
                linearLayout4.setVisibility(View.GONE);
            } else {
                if (arrayListFinal.size() > 0) {
                    listView.setAdapter(new PesquisaComboioRotacaoAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal));
                }
            }
        }

        // From API 21 a tap opens the detail activity; on older devices the rotation details are
        // computed and shown in a dialog here.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Colaborador colaborador = arrayListFinal.get(position);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The tapped row view becomes the shared element of the transition;
                        // listaOnLine is always sent as false, whatever the current flag.
                        String nomeTransicao = getString(R.string.transicao);
                        Intent intent = new Intent(getActivity(), VisualizaColaboradorActivity.class);
                        intent.putExtra("dia", dia);
                        intent.putExtra("mes", mes);
                        intent.putExtra("ano", ano);
                        intent.putExtra("dataReferencia", dataReferencia);
                        intent.putExtra("rotSemReferencia", rotSemReferencia);
                        intent.putExtra("mostraHorasComboios", mostraHorasComboios);
                        intent.putExtra("listaOnLine", false);
                        intent.putExtra("colaborador", colaborador);
                        intent.putExtra("colaboradorEscala", utilizador.getColaboradorEscala());
                        intent.putExtra("escalaID", colaborador.getEscalaID());
                        intent.putExtra("escalaInicial", escalaInicial);
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, nomeTransicao);
                        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
                    } else {
                        // Builds the work date as year-month-day with the month shifted to
                        // one-based, for the rotation calculation.
                        String data = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" +
                                Apoio.regularizaNumero(String.valueOf(dia));
                        // The collaborator's effective rotation is abbreviated before the
                        // calculation; the result may be null, and each later step checks for
                        // that.
                        Rotacao rotacao = CalculaRotacao.preencheVarsObjetoRotacao(getActivity(), dia, mes, ano, data,
                                colaborador.getRotacaoDefault(), RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoEfetiva()),
                                colaborador.getSemana(), colaborador.getEscalaDefault(), colaborador.getEscalaEfetiva(),
                                null, null, false, false, false);
                        // Entry and exit are corrected only when the computed rotation asks for it
                        // through isVerfEntrdSaid.
                        if (rotacao != null && rotacao.isVerfEntrdSaid()) {
                            CalculaRotacao.corrigeEntradaSaida(getActivity(), dia, mes, ano, rotacao);
                        }
                        Rotacao rotDupla = null;
                        if (rotacao != null) {
                            // An effective rotation with a slash that does not start with "<" is
                            // treated as a double rotation, and its second part is fetched so both
                            // services can be merged.
                            if (!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/")) {
                                rotDupla = ApoioRotacoes.capturaRotacaoDupla(getActivity(), rotacao);
                            }
                        }
                        String servicoRotacao = null;
                        if (rotacao != null) {
                            servicoRotacao = rotacao.getServico();
                        }
                        
                        // For a double rotation the two services are joined; otherwise the single
                        // rotation's service is used, which stays null when the rotation is null.
                        String servicoCompleto;
                        if (rotDupla != null) {
                            servicoCompleto = Apoio.constroiServicoRotDuplas(rotacao, rotDupla, true);
                        } else {
                            servicoCompleto = servicoRotacao;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
                        builder.setCancelable(true);
                        builder.setTitle("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoEfetiva()));
                        // For rotations classed as "other", the dialog shows the raw effective
                        // rotation text instead of a computed service.
                        if (RotacoesEscalas.isOutraRotacao(colaborador.getRotacaoEfetiva())) {
                            builder.setMessage(colaborador.getRotacaoEfetiva());
                        } else {
                            if (rotacao != null) {
                                // This prefix in the service text marks a service that does not
                                // fit the day type, so only the weekdays and an incompatibility
                                // note are shown.
                                if (servicoCompleto.startsWith("Esta rotação não possui nenhum")) {
                                    builder.setMessage(rotacao.getDiasSemana() + "\n\n" + "O serviço desta rotação não é compatível com este tipo de dia!");
                                } else {
                                    // Single rotation: worked days get the entry place and time
                                    // before the service and the exit place and time after it;
                                    // non-worked days get only the weekdays and the service.
                                    if (colaborador.getRotacaoEfetiva().startsWith("<") || !colaborador.getRotacaoEfetiva().contains("/")) {
                                        if (mostraHorasComboios) {
                                            String servico = Apoio.adicionaHorasComboios(getActivity(), rotacao.getLocalEntrada(), rotacao.getLocalSaida(), servicoCompleto, true, true);
                                            StringBuilder sb = new StringBuilder();
                                            if (!RotacoesEscalas.isDiaTrabalhado(colaborador.getRotacaoEfetiva())) {
                                                sb.append(rotacao.getDiasSemana() + "\n\n");
                                                sb.append(servico);
                                            } else {
                                                sb.append(rotacao.getDiasSemana() + "\n\n");
                                                sb.append(rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada() + "\n");
                                                sb.append(servico + "\n");
                                                sb.append(rotacao.getLocalSaida() + " " + rotacao.getHoraSaida());
                                            }
                                            // Newlines become br tags because the text is rendered
                                            // as HTML, where plain newlines would be collapsed.
                                            String saida = sb.toString().replaceAll("\n", "<br />");
                                            builder.setMessage(HtmlCompat.fromHtml(saida, HtmlCompat.FROM_HTML_MODE_LEGACY));
                                        } else {
                                            StringBuilder sb = new StringBuilder();
                                            if (!RotacoesEscalas.isDiaTrabalhado(colaborador.getRotacaoEfetiva())) {
                                                sb.append(rotacao.getDiasSemana() + "\n\n");
                                                sb.append(servicoCompleto.trim());
                                            } else {
                                                sb.append(rotacao.getDiasSemana() + "\n\n");
                                                sb.append(rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada() + "\n");
                                                sb.append(servicoCompleto.trim() + "\n");
                                                sb.append(rotacao.getLocalSaida() + " " + rotacao.getHoraSaida());
                                            }
                                            String saida = sb.toString().replaceAll("\n", "<br />");
                                            builder.setMessage(HtmlCompat.fromHtml(saida, HtmlCompat.FROM_HTML_MODE_LEGACY));
                                        }
                                    } else {
                                        // Double rotation: the merged service text already covers
                                        // both parts, so no entry or exit lines are added.
                                        if (mostraHorasComboios) {
                                            String temp = Apoio.adicionaHorasComboios(getActivity(), rotacao.getLocalEntrada(), rotacao.getLocalSaida(), servicoCompleto, true, true);
                                            temp = temp.replaceAll("\n", "<br />");
                                            builder.setMessage(HtmlCompat.fromHtml(temp, HtmlCompat.FROM_HTML_MODE_LEGACY));
                                        } else {
                                            builder.setMessage(HtmlCompat.fromHtml(servicoCompleto.trim().replaceAll("\n", "<br />"), HtmlCompat.FROM_HTML_MODE_LEGACY));
                                        }
                                    }
                                }
                            } else {
                                builder.setMessage("O objeto é nulo!");
                            }
                        }
                        // A call is placed only when the mobile number is non-null, non-empty, not
                        // "---" and not "Sem número" in any letter case; the null test comes first
                        // so the later tests cannot throw.
                        builder.setPositiveButton("Telefonar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (colaborador.getTelemovel() != null && !colaborador.getTelemovel().equalsIgnoreCase("Sem número") && !colaborador.getTelemovel().equals("---") && !colaborador.getTelemovel().isEmpty()) {
                                    ApoioTelefone.efetuaChamada(getActivity(), colaborador.getTelemovel());
                                    return;
                                }
                                // The fallback dialog cannot be cancelled by tapping outside, so
                                // the user must answer Sim or Não.
                                AlertDialog.Builder dialogAlertAlterarVisibilidadeRotacao = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
                                dialogAlertAlterarVisibilidadeRotacao.setIcon(R.drawable.information_1);
                                dialogAlertAlterarVisibilidadeRotacao.setTitle("Colaborador sem contacto!");
                                dialogAlertAlterarVisibilidadeRotacao.setMessage("Abrir a sua agenda pessoal de contactos?");
                                dialogAlertAlterarVisibilidadeRotacao.setCancelable(false);
                                dialogAlertAlterarVisibilidadeRotacao.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ApoioTelefone.abreAgendaContactos(getActivity());
                                    }
                                });
                                dialogAlertAlterarVisibilidadeRotacao.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogAlertAlterarVisibilidadeRotacao.show();
                            }
                        });
                        // Uses the same number test as Telefonar; with a usable number it offers
                        // sending an SMS or viewing this collaborator's messages.
                        builder.setNegativeButton("SMS", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (colaborador.getTelemovel() != null && !colaborador.getTelemovel().equalsIgnoreCase("Sem número") && !colaborador.getTelemovel().equals("---") && !colaborador.getTelemovel().isEmpty()) {
                                    CharSequence[] items = {"Enviar SMS", "Ver Mensagens"};
                                    AlertDialog.Builder dialogAlert2 = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
                                    dialogAlert2.setCancelable(true);
                                    dialogAlert2.setItems(items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int item) {
                                            if (item == 0) {
                                                ApoioTelefone.enviaSMS(getActivity(), colaborador.getTelemovel(), null);
                                            } else if (item == 1) {
                                                // The message centre is opened filtered to this
                                                // collaborator through the listaMensgsColaborador
                                                // flag, along with the collaborator's ID and name.
                                                Bundle bundle = new Bundle();
                                                bundle.putString("escalaInicial", escalaInicial);
                                                bundle.putInt("colaboradorID", colaborador.getColaboradorID());
                                                bundle.putString("nomeColaborador", colaborador.getNomeColaborador());
                                                bundle.putBoolean("listaMensgsColaborador", true);
                                                Intent intent = new Intent(getActivity(), CentroMensagensActivity.class);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    dialogAlert2.show();
                                } else {
                                    AlertDialog.Builder dialogAlertAlterarVisibilidadeRotacao = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
                                    dialogAlertAlterarVisibilidadeRotacao.setIcon(R.drawable.information_1);
                                    dialogAlertAlterarVisibilidadeRotacao.setTitle("Colaborador sem contacto!");
                                    dialogAlertAlterarVisibilidadeRotacao.setMessage("Abrir a sua agenda pessoal de contactos?");
                                    dialogAlertAlterarVisibilidadeRotacao.setCancelable(false);
                                    dialogAlertAlterarVisibilidadeRotacao.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ApoioTelefone.abreAgendaContactos(getActivity());
                                        }
                                    });
                                    dialogAlertAlterarVisibilidadeRotacao.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialogAlertAlterarVisibilidadeRotacao.show();
                                }
                            }
                        });
                        // The empty handler is enough, because an AlertDialog button dismisses the
                        // dialog after its listener runs.
                        builder.setNeutralButton("Fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                
                            }
                        });
                        builder.show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Erro:\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.i("Tiago", "Erro: " + e.getMessage());
                }
            }
        });
        // Long press is handled only below API 21, showing the name and number; from API 21 it
        // returns false and leaves the event unconsumed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    final Colaborador colaborador = arrayListFinal.get(position);
                    if (colaborador.getTelemovel() != null && !colaborador.getTelemovel().equalsIgnoreCase("Sem número") && !colaborador.getTelemovel().equals("---") && !colaborador.getTelemovel().isEmpty()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
                        builder.setTitle(colaborador.getNomeColaborador());
                        builder.setMessage("Telemóvel: " + colaborador.getTelemovel());
                        builder.setCancelable(true);
                        builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                
                            }
                        });
                        builder.show();
                    } else {
                        Toast.makeText(getActivity(), "Ainda não existe número para mostrar!", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        return view;
    }
    
    // Does nothing: of the PesquisarCallback methods, this fragment acts only on pesquisaRotacao.
    @Override
    public void pesquisaComboio(String numeroComboio, String escalaInicial, int dia, int mes, int ano, boolean listaOnLine) {
    
    }
    
    // Stores the scale and date in the fields first, because both list methods read them from
    // there rather than taking them as arguments.
    @Override
    public void pesquisaRotacao(String escalaInicial, String numeroRotacao, int dia, int mes, int ano, boolean listaOnLineRotacao) {
        this.escalaInicial = escalaInicial;
        this.dia = dia;
        this.mes = mes;
        this.ano = ano;

        // An empty rotation number shows a centred toast and starts no search.
        if (numeroRotacao.equals("") || numeroRotacao.length() == 0) {
            Toast toast = Toast.makeText(getActivity(), "O número da rotação não parece ser válida...", Toast.LENGTH_SHORT);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            if (listaOnLineRotacao) {
                imprimeListaOnLine();
            } else {
                imprimeListaOffLine(numeroRotacao);
            }
        }

    }
    
    // Runs the offline search with the screen locked and the buttons disabled; every branch of the
    // callback either unlocks and re-enables them or hands that job to imprimeListaOnLine.
    private void imprimeListaOffLine(String numeroRotacao) {
        bloqueiaEcran();
        pesquisarActivity.ativaDesativaFloatingActionButtons(false, false);
        progressBar.setVisibility(View.VISIBLE);
        new PesquisaRotacaoListaOffLine(getActivity(), getActivity(), dia, mes, ano, escalaInicial, numeroRotacao, new PesquisaRotacaoListaOffLine.Callback() {
            @Override
            public void pesquisaRotacaoProcessoTerminado(String resultado, ArrayList<Colaborador> colaboradoresArrayList, ArrayList<Colaborador> todosColaboradoresArrayList, String dataRef, int rotSem) {
                // Only a result equal to "sucesso", in any letter case, counts as success;
                // anything else clears the list and shows an error toast.
                if (resultado.equalsIgnoreCase("sucesso")) {
                    if (colaboradoresArrayList.size() > 0) {
                        linearLayout1.setVisibility(View.VISIBLE);
                        linearLayout2.setVisibility(View.GONE);
                        linearLayout3.setVisibility(View.GONE);
                        linearLayout4.setVisibility(View.GONE);
                        // Contents are replaced in place with clear and addAll, so the field
                        // objects keep their identity, and the reference date and week value are
                        // kept for the detail screen.
                        todosColaboradoresList.clear();
                        arrayListFinal.clear();
                        todosColaboradoresList.addAll(todosColaboradoresArrayList);
                        arrayListFinal.addAll(colaboradoresArrayList);
                        dataReferencia = dataRef;
                        rotSemReferencia = rotSem;
                        listView.setAdapter(new PesquisaComboioRotacaoAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal));
                        pesquisaSemResultd = false;
                        pesquisarActivity.rotacaoMostraOcultaFloatingActionButton(true, false);
                        // When the previous list was online, the fresh offline result is merged
                        // again; imprimeListaOnLine then takes over hiding the progress bar and
                        // unlocking the screen.
                        if (listaOnLine) {
                            imprimeListaOnLine();
                        } else {
                            pesquisarActivity.ativaDesativaFloatingActionButtons(true, false);
                            progressBar.setVisibility(View.GONE);
                            desbloqueiaEcran();
                        }
                    } else {
                        // No match: only linearLayout2 is shown, with a message naming the
                        // searched rotation, and an adapter over the now empty list.
                        linearLayout1.setVisibility(View.GONE);
                        linearLayout2.setVisibility(View.VISIBLE);
                        linearLayout3.setVisibility(View.GONE);
                        linearLayout4.setVisibility(View.GONE);
                        arrayListFinal.clear();
                        listView.setAdapter(new PesquisaComboioRotacaoAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal));
                        pesquisaSemResultd = true;
                        pesquisarActivity.rotacaoMostraOcultaFloatingActionButton(false, false);
                        pesquisarActivity.ativaDesativaFloatingActionButtons(true, false);
                        textView1.setText("Para a rotação " + numeroRotacao + " não foi encontrado nenhum colaborador!");
                        progressBar.setVisibility(View.GONE);
                        desbloqueiaEcran();
                    }
                } else {
                    // On failure the layouts are left as they were; only the list is emptied and
                    // the buttons re-enabled.
                    arrayListFinal.clear();
                    listView.setAdapter(new PesquisaComboioRotacaoAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal));
                    pesquisaSemResultd = true;
                    pesquisarActivity.rotacaoMostraOcultaFloatingActionButton(false, false);
                    pesquisarActivity.ativaDesativaFloatingActionButtons(true, false);
                    Toast.makeText(getActivity(), "Erro!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    desbloqueiaEcran();
                }
            }
        }).execute();
    }
    
    // Overlays live data for the search date onto the current list; both ending paths and the
    // catch block re-enable the buttons and unlock the screen.
    private void imprimeListaOnLine() {
        bloqueiaEcran();
        pesquisarActivity.ativaDesativaFloatingActionButtons(false, listaOnLine);
        try {
            if (ApoioInternet.isOnLine(getActivity())) {
                progressBar.setVisibility(View.VISIBLE);
                
                // With dia 5, mes 0 and ano 2024, the month is shifted to 1 before each part goes
                // through Apoio.regularizaNumero and is joined with dashes.
                final String dataTrabalho = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" +
                        Apoio.regularizaNumero(String.valueOf(dia));
                Log.i("Leonor", "dataTrabalho: " + dataTrabalho);
                
                // Request parameters: an empty name, the work date, the scale as the table to
                // query, and the client platform.
                final HashMap<String, String> map = new HashMap<>();
                map.put("nome", "");
                map.put("dataTrabalho", dataTrabalho);
                map.put("tabela", escalaInicial);
                map.put("mobile", "android");

                String url = ApoioURLs.criaUrlMysqlRemoto(getActivity(), "db_conn.php", "&rotacao&lista", utilizador);
                new MySqlRemotoRotacaoTasck(getActivity(), map, false, new MySqlRemotoRotacaoTasck.Callback() {
                    @Override
                    public void processoTerminado(String output) {
                        // A reply containing "Falhou" or "sem_registos" leaves the list untouched
                        // and clears listaOnLine; "Falhou" is checked first, so a reply holding
                        // both reports a connection failure.
                        if (output != null && !output.isEmpty()) {
                            if (output.contains("Falhou") || output.contains("sem_registos")) {
                                if (output.contains("Falhou")) {
                                    listaOnLine = false;
                                    Toast toast = Toast.makeText(getActivity(), "MySQL - Ligação Falhou!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    progressBar.setVisibility(View.GONE);
                                } else if (output.contains("sem_registos")) {
                                    listaOnLine = false;
                                    Toast toast = Toast.makeText(getActivity(), "Não existem registos On-Line!", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    progressBar.setVisibility(View.GONE);
                                }
                            } else {
                                // Parses the reply into collaborators and removes duplicates
                                // before they are compared with the list.
                                ArrayList<Colaborador> tempColaboradoresArrayList = ApoioJSON.converteParaArrayColaboradores(output);
                                tempColaboradoresArrayList = Apoio.removeColaboradoresDuplicados(tempColaboradoresArrayList);
                                
                                // Atualiza a rotação e a escala efetivas dos colaboradores da lista com os dados onLine.
                                for (int i = 0; i < arrayListFinal.size(); i++) {
                                    Colaborador temp_colaborador = arrayListFinal.get(i);
                                    for (int j = 0; j < tempColaboradoresArrayList.size(); j++) {
                                        Colaborador temp = tempColaboradoresArrayList.get(j);
                                        // "Descanso" and "SUPRA" are shortened to "D" and "S";
                                        // this runs inside the inner loop, so an online entry is
                                        // rewritten only once some scan reaches it before a break.
                                        if (temp.getRotacaoEfetiva().equalsIgnoreCase("Descanso")) {
                                            temp.setRotacaoEfetiva("D");
                                        }
                                        if (temp.getRotacaoEfetiva().equalsIgnoreCase("SUPRA")) {
                                            temp.setRotacaoEfetiva("S");
                                        }
                                        if (escalaInicial.equals("tracao_fora_escala_folga_fixa")) {
                                            if (temp_colaborador.getNomeColaborador().equals(temp.getNomeColaborador())) {
                                                temp_colaborador.setRotacaoEfetiva(temp.getRotacaoEfetiva());
                                                temp_colaborador.setEscalaEfetiva(temp.getEscalaEfetiva());
                                                arrayListFinal.set(i, temp_colaborador);
                                                break;
                                            }
                                        } else {
                                            if (temp_colaborador.getColaboradorID() == temp.getColaboradorID()) {
                                                temp_colaborador.setRotacaoEfetiva(temp.getRotacaoEfetiva());
                                                temp_colaborador.setEscalaEfetiva(temp.getEscalaEfetiva());
                                                arrayListFinal.set(i, temp_colaborador);
                                                break;
                                            }
                                        }
                                    }
                                }
                                
                                // Collects online collaborators, with an ID different from a
                                // listed one, whose effective rotation and scale equal that listed
                                // collaborator's defaults, for example someone now covering listed
                                // A's default rotation in A's scale.
                                ArrayList<Colaborador> tempColaboradoresExistentesArrayList = new ArrayList<>();
                                for (int i = 0; i < arrayListFinal.size(); i++) {
                                    Colaborador temp_colaborador = arrayListFinal.get(i);
                                    for (int j = 0; j < tempColaboradoresArrayList.size(); j++) {
                                        Colaborador temp = tempColaboradoresArrayList.get(j);
                                        // No test against entries already listed or already
                                        // collected, so one online entry can be collected once for
                                        // each listed collaborator it matches.
                                        if (temp.getColaboradorID() != temp_colaborador.getColaboradorID() && temp.getRotacaoEfetiva().equals(temp_colaborador.getRotacaoDefault()) && temp.getEscalaEfetiva().equals(temp_colaborador.getEscalaDefault())) {
                                            tempColaboradoresExistentesArrayList.add(temp);
                                        }
                                    }
                                }
                                
                                // Adiciona ao final da lista os colaboradores que têm agora, na lista onLine,
                                // a rotação e a escala que outro colaborador da lista tem por defeito.
                                for (int i = 0; i < tempColaboradoresExistentesArrayList.size(); i++) {
                                    Colaborador temp_all = tempColaboradoresExistentesArrayList.get(i);
                                    for (int j = 0; j < todosColaboradoresList.size(); j++) {
                                        Colaborador temp_colaborador = todosColaboradoresList.get(j);
                                        if (temp_colaborador.getColaboradorID() == temp_all.getColaboradorID()) {
                                            temp_all.setSemana(temp_colaborador.getSemana());
                                            temp_all.setRotDefaultNum(temp_colaborador.getRotDefaultNum());
                                            temp_all.setTelemovel(temp_colaborador.getTelemovel());
                                            temp_all.setServico(temp_colaborador.getServico());
                                            temp_all.setColaboradorID(temp_colaborador.getColaboradorID());
                                            temp_all.setEscalaID(temp_colaborador.getEscalaID());
                                            temp_all.setColaboradorEscala(temp_colaborador.getColaboradorEscala());
                                            break;
                                        }
                                    }
                                    arrayListFinal.add(temp_all);
                                }

                                // Colours are recomputed over the merged list before a new adapter
                                // is attached, and listaOnLine is set so later offline searches
                                // merge again.
                                Apoio.defineCorFundo(arrayListFinal);
                                listView.setAdapter(new PesquisaComboioRotacaoAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal));
                                listaOnLine = true;
                                pesquisarActivity.rotacaoMostraOcultaFloatingActionButton(true, true);
                                progressBar.setVisibility(View.GONE);
                            }
                        } else {
                            listaOnLine = false;
                            Toast toast = Toast.makeText(getActivity(), "Não foi possível obter os dados!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            progressBar.setVisibility(View.GONE);
                        }
                        // Runs after every reply branch, so the buttons reflect the final online
                        // state and the screen is always unlocked.
                        pesquisarActivity.ativaDesativaFloatingActionButtons(true, listaOnLine);
                        desbloqueiaEcran();
                    }
                }).execute(url);
            } else {
                // Without a connection nothing is requested; the activity shows its no-internet
                // message and the offline list stays as it was.
                listaOnLine = false;
                progressBar.setVisibility(View.GONE);
                pesquisarActivity.mostraMensgSemInternet();
                pesquisarActivity.ativaDesativaFloatingActionButtons(true, false);
                desbloqueiaEcran();
            }
        } catch (Exception e) {
            // An exception while preparing the request empties the list and resets the online
            // state, then restores the buttons and screen like the other endings.
            listaOnLine = false;
            arrayListFinal.clear();
            listView.setAdapter(new PesquisaComboioRotacaoAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal));
            progressBar.setVisibility(View.GONE);
            pesquisarActivity.ativaDesativaFloatingActionButtons(true, false);
            Toast.makeText(getActivity(), "Erro:\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.i("Marta", "Erro: " + e.getMessage());
            desbloqueiaEcran();
        }
    }
    
    // Does nothing here, like pesquisaComboio.
    @Override
    public void alteraEscala(String escalaInicial, int dia, String rotacao, boolean listaOnLine) {
    
    }
    
    // Does nothing here; required by PesquisarCallback.
    @Override
    public void pesquisaColaboradoresClickCurto(String nome, int dia, int mes, int ano, boolean listaOLine) {
        
    }
    
    // Does nothing here; required by PesquisarCallback.
    @Override
    public void pesquisaColaboradoresClickLongo(Pesquisar pesquisar) {
    
    }
    
    // Does nothing here; required by PesquisarCallback.
    @Override
    public void pesquisaColaboradoresFiltraPesquisa(String texto, int dia, int mes, int ano, boolean listaOnLine, Pesquisar pesquisar) {
    
    }
    
    // Locks the orientation and keeps the screen on while a search runs, so a configuration change
    // cannot replace the views and lists that the task callbacks update.
    private void bloqueiaEcran() {
        ApoioEcran.bloqueiaOrientacaoEcran(getActivity());
        ApoioEcran.ecranSempreLigado(getActivity());
    }
    
    // The orientation is released only when ApoioEcran.rotacaoEcranAtiva reports true, otherwise
    // the lock stays; the keep-screen-on request is always cleared.
    private void desbloqueiaEcran() {
        if (ApoioEcran.rotacaoEcranAtiva(getActivity())) {
            ApoioEcran.desbloqueiaOrientacaoEcran(getActivity());
        }
        ApoioEcran.ecranVoltaDesligar(getActivity());
    }
    
    // Writes the same keys that onCreateView reads back, including the static listaOnLine flag;
    // saving the lists this way requires Colaborador to be Parcelable.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("todosColaboradoresList", todosColaboradoresList);
        outState.putParcelableArrayList("arrayListFinal", arrayListFinal);
        outState.putInt("dia", dia);
        outState.putInt("mes", mes);
        outState.putInt("ano", ano);
        outState.putString("escalaInicial", escalaInicial);
        outState.putString("dataReferencia", dataReferencia);
        outState.putInt("rotSemReferencia", rotSemReferencia);
        outState.putBoolean("pesquisaSemResultd", pesquisaSemResultd);
        outState.putBoolean("pesquisaRotacaoExecutada", pesquisaRotacaoExecutada);
        outState.putBoolean("mostraHorasComboios", mostraHorasComboios);
        outState.putBoolean("listaOnLine", listaOnLine);
    }
}
