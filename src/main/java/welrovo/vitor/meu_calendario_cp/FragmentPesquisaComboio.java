package welrovo.vitor.meu_calendario_cp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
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
import welrovo.vitor.meu_calendario_cp.asynctasks.PesquisaComboioListaOffLine;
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
import welrovo.vitor.meu_calendario_cp.dados.Tab;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

/**
 * Fragment for the train tab of the search screen. It answers only the pesquisaComboio callback.
 * All other PesquisarCallback methods are left empty.
 */
public class FragmentPesquisaComboio extends Fragment implements PesquisarCallback {

    /**
     * Static, so it lives on across fragment instances. It becomes true only after an online merge
     * succeeds, and every failure path sets it back to false. After an offline search succeeds, it
     * decides whether the online overlay is loaded again.
     */
    public static boolean listaOnLine;
    /**
     * mostraHorasComboios picks whether extra train times are added to a service text.
     * pesquisaSemResultd records that the last search found nobody, so a rebuilt view shows the
     * empty panel instead of the list.
     */
    private boolean mostraHorasComboios, pesquisaSemResultd;

    /**
     * Every adapter set on this list is built over arrayListFinal, so a row position is also an
     * index into that list.
     */
    private ListView listView;
    /**
     * Holds one of two progress bars from the layout, chosen by API level in onCreateView.
     */
    private ProgressBar progressBar;
    /**
     * linearLayout1 is shown when there are results and linearLayout2 when there are none. The
     * search callbacks always switch the two together.
     */
    private LinearLayout linearLayout1, linearLayout2;
    /**
     * Gets the "no worker found" message with the train number.
     */
    private TextView textView1;
    // objetos
    private PesquisarActivity pesquisarActivity;
    /**
     * Source of the colaboradorEscala value handed to every adapter and to the detail activity.
     */
    private Utilizador utilizador;
    private ArrayList<Colaborador> arrayListFinal = new ArrayList<>(), todosColaboradoresList = new ArrayList<>();
    /**
     * Day, month and year of the last search. The month is shifted by one before it is formatted,
     * so mes holds a zero-based month. rotSemReferencia comes from the offline task's week value.
     */
    private int dia, mes, ano, rotSemReferencia;
    /**
     * escalaInicial is the "onde" argument of the last search. It is sent as the table name of the
     * online query and passed on to the activities this fragment opens. dataReferencia is the
     * reference date built by the offline task.
     */
    private String escalaInicial, dataReferencia;

    public FragmentPesquisaComboio() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        pesquisarActivity = (PesquisarActivity) getActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Binds the views and registers this fragment as the activity's callback. It then either
     * starts fresh state or restores the previous search from the bundle, and attaches the row
     * click and long-click handlers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_frag_pesquisar_comboio, container, false);

        linearLayout1 = view.findViewById(R.id.linearLayout1);
        linearLayout2 = view.findViewById(R.id.linearLayout2);
        listView = view.findViewById(R.id.listView1);
        textView1 = view.findViewById(R.id.textView1);

        // One progress bar is used from Lollipop on and another below it. The chosen one is the
        // one every later show or hide call acts on.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            progressBar = view.findViewById(R.id.progressBar1);
        } else {
            progressBar = view.findViewById(R.id.progressBar2);
        }

        // cria o callback na activity
        pesquisarActivity.criaCallBackPequisarComboio(this);
        // The user supplies the colaboradorEscala value that each adapter and the detail activity
        // receive.
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        // On a first creation, mostraHorasComboios defaults to true when the key is missing.
        // Either branch below gives true unless the user saved false.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
        // quando o fragmento é criado pela primeira vez
        if (savedInstanceState == null) {
            // A new instance starts with an empty result list. Nothing is bound to the ListView
            // until a search completes.
            arrayListFinal = new ArrayList<>();
            if (sharedPreferences.contains("mostraHorasComboios")) {
                mostraHorasComboios = sharedPreferences.getBoolean("mostraHorasComboios", true);
            } else {
                mostraHorasComboios = true;
            }
            // Because the flag is static, a value left over from an earlier fragment instance
            // would otherwise survive. A fresh fragment always starts in offline mode.
            listaOnLine = false;
            // Caso a activity pesquisar tenha sido recriada
        } else {

            // The keys read here must match the ones written in onSaveInstanceState, or the
            // restored fields come back empty or zero.
            todosColaboradoresList = savedInstanceState.getParcelableArrayList("todosColaboradoresList");

            arrayListFinal = savedInstanceState.getParcelableArrayList("arrayListFinal");
            dia = savedInstanceState.getInt("dia");
            mes = savedInstanceState.getInt("mes");
            ano = savedInstanceState.getInt("ano");
            escalaInicial = savedInstanceState.getString("escalaInicial");
            dataReferencia = savedInstanceState.getString("dataReferencia");
            rotSemReferencia = savedInstanceState.getInt("rotSemReferencia");

            pesquisaSemResultd = savedInstanceState.getBoolean("pesquisaSemResultd");
            mostraHorasComboios = savedInstanceState.getBoolean("mostraHorasComboios");

            // Restoring the static flag from the bundle keeps it consistent with the restored
            // list, which may already contain online additions.
            listaOnLine = savedInstanceState.getBoolean("listaOnLine");

            // Resultado da pesquisa
            if (pesquisaSemResultd) {
                // Restores the empty-result panel. The list is not rebound in this case.
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);
            } else {
                // An adapter is rebound only when the restored list has entries. An empty restored
                // list leaves the ListView without an adapter.
                if (arrayListFinal.size() > 0) {
                    listView.setAdapter(new PesquisaComboioRotacaoAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal));
                }
            }
        }

        // The row position indexes arrayListFinal directly. That list must therefore hold exactly
        // the items of the adapter currently bound.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                try {
                    // Any exception thrown from here to the end of the handler is caught below and
                    // shown as a toast with the exception message.
                    final Colaborador colaborador = arrayListFinal.get(pos);

                    // API < 21
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                        // Builds a year-month-day string from the search date, with the zero-based
                        // month raised by one. The rotation calculation takes this as its temporal
                        // reference.
                        String referenciaTemporal = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));
                        // Recomputes the tapped worker's rotation for the search day from the
                        // worker's default and effective rotation, week and scales. The result can
                        // be null, so every later use is guarded.
                        Rotacao rotacao = CalculaRotacao.preencheVarsObjetoRotacao(getActivity(), dia, mes, ano,
                                referenciaTemporal, colaborador.getRotacaoDefault(), RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoEfetiva()),
                                colaborador.getSemana(), colaborador.getEscalaDefault(), colaborador.getEscalaEfetiva(), null, null, false,
                                false, false);
                        // ajusta a entrada e saída
                        if (rotacao != null) {
                            // Entry and exit times are corrected only when the rotation object
                            // asks for the check.
                            if (rotacao.isVerfEntrdSaid()) {
                                CalculaRotacao.corrigeEntradaSaida(getActivity(), dia, mes, ano, rotacao);
                            }
                        }

                        Rotacao rotacao2 = null;
                        if (rotacao != null) {
                            // Caso a rotação seja dupla
                            if (!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/")) {
                                rotacao2 = ApoioRotacoes.capturaRotacaoDupla(getActivity(), rotacao);
                            }
                        }

                        String rotacao2Construida = null;
                        String servicoEfetivo = rotacao != null ? rotacao.getServico() : null;

                        // For a double rotation, the combined service text of both halves replaces
                        // the single service as the text shown.
                        if (rotacao2 != null) {
                            rotacao2Construida = Apoio.constroiServicoRotDuplas(rotacao, rotacao2, true);
                            servicoEfetivo = rotacao2Construida;
                        }

                        // Detail dialog used only below Lollipop. Its message depends on the kind
                        // of rotation, and its buttons offer call, SMS and close.
                        final AlertDialog.Builder dialogo = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
                        dialogo.setCancelable(true);
                        dialogo.setTitle("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoEfetiva()));

                        // mostra a rotação
                        if (RotacoesEscalas.isOutraRotacao(colaborador.getRotacaoEfetiva())) {
                            dialogo.setMessage(colaborador.getRotacaoEfetiva());
                        } else {
                            // rotacao pode ser null
                            if (rotacao != null) {
                                // formata a informação sobre que a rotação não é compativel com o tipo de dia
                                if (servicoEfetivo.startsWith("Esta rotação não possui nenhum")) {
                                    dialogo.setMessage(rotacao.getDiasSemana() + "\n\nO serviço desta rotação não é compatível com este tipo de dia!");
                                } else {
                                    // Caso a colaborador esteja numa rotação que seja dupla
                                    if (!colaborador.getRotacaoEfetiva().startsWith("<") && colaborador.getRotacaoEfetiva().contains("/")) {
                                        // comboios a mais
                                        if (mostraHorasComboios) {
                                            // Adds the extra train times between the entry and
                                            // exit locations to the combined service text before
                                            // it is shown.
                                            servicoEfetivo = Apoio.adicionaHorasComboios(getActivity(), rotacao.getLocalEntrada(), rotacao.getLocalSaida(),
                                                    servicoEfetivo, true, true);
                                            // Newlines become <br /> because the text is parsed as
                                            // HTML, and HTML parsing would otherwise merge the
                                            // lines.
                                            Spanned spanned = HtmlCompat.fromHtml(servicoEfetivo.replaceAll("\n", "<br />"), HtmlCompat.FROM_HTML_MODE_LEGACY);
                                            dialogo.setMessage(spanned);
                                            // comboios somente os locais em causa
                                        } else {
                                            // Without the extra train times, only the trimmed
                                            // service text is shown.
                                            Spanned spanned = HtmlCompat.fromHtml(servicoEfetivo.trim().replaceAll("\n", "<br />"), HtmlCompat.FROM_HTML_MODE_LEGACY);
                                            dialogo.setMessage(spanned);
                                        }
                                        // Caso a colaborador esteja numa rotação que não seja dupla
                                    } else {
                                        // comboios a mais
                                        if (mostraHorasComboios) {
                                            // Single rotation with extra train times. The enriched
                                            // text is framed below by the weekday line and, on
                                            // working days, by the entry and exit lines.
                                            String servicoHorasComboios = Apoio.adicionaHorasComboios(getActivity(), rotacao.getLocalEntrada(), rotacao.getLocalSaida(), servicoEfetivo, true, true);

                                            StringBuilder stringBuilder = new StringBuilder();
                                            // On a non-working day, only the weekday info and the
                                            // service are shown. On a working day, the service
                                            // sits between an "entry place and time" line and an
                                            // "exit place and time" line.
                                            if (!RotacoesEscalas.isDiaTrabalhado(colaborador.getRotacaoEfetiva())) {
                                                stringBuilder.append(rotacao.getDiasSemana() + "\n\n");
                                                stringBuilder.append(servicoHorasComboios);
                                            } else {
                                                stringBuilder.append(rotacao.getDiasSemana() + "\n\n");
                                                stringBuilder.append(rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada() + "\n");
                                                stringBuilder.append(servicoHorasComboios + "\n");
                                                stringBuilder.append(rotacao.getLocalSaida() + " " + rotacao.getHoraSaida());
                                            }

                                            // The assembled lines are turned into HTML line breaks
                                            // so the dialog keeps the layout built above.
                                            Spanned spannedPrint = HtmlCompat.fromHtml(stringBuilder.toString().replaceAll("\n", "<br />"), HtmlCompat.FROM_HTML_MODE_LEGACY);
                                            dialogo.setMessage(spannedPrint);

                                            // comboios somente os locais em causa
                                        } else {
                                            // Same layout as the branch above, but with the plain
                                            // trimmed service instead of the version with train
                                            // times.
                                            StringBuilder stringBuilder = new StringBuilder();
                                            if (!RotacoesEscalas.isDiaTrabalhado(colaborador.getRotacaoEfetiva())) {
                                                stringBuilder.append(rotacao.getDiasSemana() + "\n\n");
                                                stringBuilder.append(servicoEfetivo.trim());
                                            } else {
                                                stringBuilder.append(rotacao.getDiasSemana() + "\n\n");
                                                stringBuilder.append(rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada() + "\n");
                                                stringBuilder.append(servicoEfetivo.trim() + "\n");
                                                stringBuilder.append(rotacao.getLocalSaida() + " " + rotacao.getHoraSaida());
                                            }

                                            Spanned spannedPrint = HtmlCompat.fromHtml(stringBuilder.toString().replaceAll("\n", "<br />"), HtmlCompat.FROM_HTML_MODE_LEGACY);
                                            dialogo.setMessage(spannedPrint);
                                        }
                                    }
                                }
                            } else {
                                // Shown when the rotation calculation returned null for a rotation
                                // not classed as "other".
                                dialogo.setMessage("O objeto é nulo!");
                            }
                        }

                        // The positive button dials the worker's mobile number. A number counts as
                        // valid only if it is non-null, non-empty, not "Sem número" (in any case)
                        // and not "---".
                        dialogo.setPositiveButton("Telefonar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (colaborador.getTelemovel() != null && !colaborador.getTelemovel().isEmpty() && !colaborador.getTelemovel().equalsIgnoreCase("Sem número") && !colaborador.getTelemovel().equals("---")) {
                                    ApoioTelefone.efetuaChamada(getActivity(), colaborador.getTelemovel());
                                } else { // colaborador sem número válido

                                    // Fallback when no valid number exists: it offers to open the
                                    // user's own contacts app.
                                    final AlertDialog.Builder dialogContacto = new AlertDialog.Builder(getActivity(),R.style.MeuDialogThemeGeral);
                                    dialogContacto.setIcon(R.drawable.information_1);
                                    dialogContacto.setTitle("Colaborador sem contacto!");
                                    dialogContacto.setMessage("Abrir a sua agenda pessoal de contactos?");
                                    // Not cancelable, so the user must answer Sim or Não to close
                                    // it.
                                    dialogContacto.setCancelable(false);

                                    dialogContacto.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ApoioTelefone.abreAgendaContactos(getActivity());
                                        }
                                    });

                                    dialogContacto.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                                    dialogContacto.show();
                                }
                            }
                        });

                        // The SMS button uses the negative slot of the dialog and applies the same
                        // validity test as the call button.
                        dialogo.setNegativeButton("SMS", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (colaborador.getTelemovel() != null && !colaborador.getTelemovel().isEmpty() && !colaborador.getTelemovel().equalsIgnoreCase("Sem número") && !colaborador.getTelemovel().equals("---")) {

                                    // Item index 0 opens SMS composing for the number. Index 1
                                    // opens the message center filtered to this worker.
                                    CharSequence[] items = {"Enviar SMS", "Ver Mensagens"};
                                    AlertDialog.Builder dialogContacto = new AlertDialog.Builder(getActivity(),R.style.MeuDialogThemeGeral);
                                    dialogContacto.setCancelable(true);
                                    dialogContacto.setItems(items, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int item) {
                                            if (item == 0) {
                                                ApoioTelefone.enviaSMS(getActivity(), colaborador.getTelemovel(), null);
                                            } else if (item == 1) {
                                                // The flag listaMensgsColaborador, along with the
                                                // worker's ID and name, tells
                                                // CentroMensagensActivity to list only this worker's
                                                // messages.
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
                                    dialogContacto.show();

                                } else { // colaborador sem número válido

                                    // Same contacts fallback as the call button, for workers with
                                    // no valid number.
                                    final AlertDialog.Builder dialogContacto = new AlertDialog.Builder(getActivity(),R.style.MeuDialogThemeGeral);
                                    dialogContacto.setIcon(R.drawable.information_1);
                                    dialogContacto.setTitle("Colaborador sem contacto!");
                                    dialogContacto.setMessage("Abrir a sua agenda pessoal de contactos?");
                                    dialogContacto.setCancelable(false);

                                    dialogContacto.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ApoioTelefone.abreAgendaContactos(getActivity());
                                        }
                                    });

                                    dialogContacto.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                                    dialogContacto.show();
                                }
                            }
                        });

                        // The listener is empty because pressing a dialog button already closes
                        // the dialog.
                        dialogo.setNeutralButton("Fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialogo.show();

                        // API >= 21
                    } else {

                        // From Lollipop on, the tapped worker opens in its own activity instead of
                        // a dialog. All the state that screen needs is passed as extras.
                        Intent intent = new Intent(getActivity(), VisualizaColaboradorActivity.class);

                        intent.putExtra("dia", dia);
                        intent.putExtra("mes", mes);
                        intent.putExtra("ano", ano);
                        intent.putExtra("dataReferencia", dataReferencia);
                        intent.putExtra("rotSemReferencia", rotSemReferencia);
                        intent.putExtra("mostraHorasComboios", mostraHorasComboios);
                        // Always sends false here, whatever the fragment's listaOnLine flag is.
                        intent.putExtra("listaOnLine", false);

                        intent.putExtra("colaborador", colaborador);
                        // vai passar a variavel onde tem o colaborador por rotação
                        intent.putExtra("colaboradorEscala", utilizador.getColaboradorEscala());
                        intent.putExtra("escalaID" , colaborador.getEscalaID());

                        intent.putExtra("escalaInicial", escalaInicial);

                        // Animates the tapped row into the new activity as a shared element, under
                        // the transition name from the string resource.
                        String nomeTransicao = getString(R.string.transicao);
                        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, nomeTransicao);
                        ActivityCompat.startActivity(getActivity(), intent, activityOptionsCompat.toBundle());
                    }
                } catch (Exception e) {
                    // Reports the failure to the user and the log instead of letting the click
                    // crash the screen.
                    Toast.makeText(getActivity(), "Erro:\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.i("Tiago", "Erro: " + e.getMessage());
                }
            }
        });

        // o clique longo só é tratado abaixo da API 21
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // The long press shows the number only below Lollipop. From Lollipop on it returns
            // false, so the event is not consumed.
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long id) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    final Colaborador colaborador = arrayListFinal.get(pos);

                    // Same number validity rule as the dialog buttons. Without a valid number, a
                    // short toast is shown instead.
                    if (colaborador.getTelemovel() != null && !colaborador.getTelemovel().isEmpty() && !colaborador.getTelemovel().equalsIgnoreCase("Sem número") && !colaborador.getTelemovel().equals("---")) {
                        AlertDialog.Builder dialogo = new AlertDialog.Builder(getActivity(),R.style.MeuDialogThemeGeral);
                        dialogo.setTitle(colaborador.getNomeColaborador());
                        dialogo.setMessage("Telemóvel: " + colaborador.getTelemovel());
                        dialogo.setCancelable(true);
                        dialogo.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialogo.show();
                    } else {
                        Toast.makeText(getActivity(), "Ainda não existe número para mostrar!", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes the long press, so the event is not handled any
                    // further.
                    return true;
                } else {
                    return false;
                }
            }
        });

        return view;
    }

    // ##################################################################
    // INICIO DOS METODOS IMPLEMENTADOS DA INTERFACE
    // ##################################################################

    @Override
    public void alteraEscala(String escalaNome, int numPag, String previsaoProximaEscala, boolean online){}

    /**
     * The interface methods from here down to pesquisaComboio are intentionally empty, because
     * this tab reacts only to train searches.
     */
    @Override
    public void pesquisaRotacao(String rotNumero, String referenciaTemporal, int dia, int mes, int ano, boolean online){}

    @Override
    public void pesquisaColaboradoresClickCurto(String escalaInicial, int diaClick, int mesClick, int anoClick, boolean online){}

    @Override
    public void pesquisaColaboradoresClickLongo(Pesquisar pesquisar) {}

    @Override
    public void pesquisaColaboradoresFiltraPesquisa(String classNameCaller, int dia, int mes, int ano, boolean online, Pesquisar pesquisar){}

    /**
     * Entry point called by the activity. It stores the scale and date first, so both list
     * builders and the click handlers use this search's values.
     */
    @Override
    public void pesquisaComboio(String onde, String comboio, int dia, int mes, int ano, boolean online) {

        this.escalaInicial = onde;

        this.dia = dia;
        this.mes = mes;
        this.ano = ano;

        // The train number must be non-empty and longer than two characters. For example, "12" is
        // rejected and "123" is accepted.
        if (!comboio.equals("") && comboio.length() > 2) {
            // Recolhe info dos colaboradores
            if (online) {
                // este método vai gerar a lista de onLine
                imprimeListaOnLine();

            } else {
                // gera a lista offLine dos colaboradores com este comboio
                imprimeListaOffLine(comboio);
            }

            // Mensagem de alerta
        } else {
            // Invalid input only shows a centred toast and leaves the current list as it is.
            Toast pesquisa = Toast.makeText(getActivity(), "O número do comboio não parece ser válido...", Toast.LENGTH_SHORT);
            pesquisa.show();
            pesquisa.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    // ##################################################################
    // FIM DOS METODOS IMPLEMENTADOS DA INTERFACE
    // ##################################################################

    private void imprimeListaOffLine(String comboio) {

        // este método vai bloquear o ecran em modo portrait e afins
        bloqueiaEcran();
        // ativa ou desativa a aparência dos fab
        pesquisarActivity.ativaDesativaFloatingActionButtons(false,  false);

        // Runs the offline search in a background task. The screen is locked and the FABs disabled
        // first, then the callback sorts the result into found, not found, no rotation, or error.
        // Every branch releases the screen unless it hands off to the online step.
        progressBar.setVisibility(View.VISIBLE);

        // The callback gets the matching workers, every worker considered, the reference date and
        // the reference week. The last two are stored for the detail activity.
        PesquisaComboioListaOffLine pesquisaComboioListaOffLine = new PesquisaComboioListaOffLine(getActivity(), getActivity(), dia, mes, ano, escalaInicial, comboio, new PesquisaComboioListaOffLine.Callback() {
            @Override
            public void pesquisaComboioProcessoTerminado(String status, ArrayList<Colaborador> arrayList, ArrayList<Colaborador> todosColaboradores, String referenciaTempContruida, int semanaReferenciaTemp) {

                // Considero comboio encontado.. pois o arraylist será constituido por colaboradores
                if (status.equalsIgnoreCase("sucesso")) {

                    // A "sucesso" status with an empty list is treated the same as "not found".
                    if (arrayList.size() > 0) {
                        linearLayout1.setVisibility(View.VISIBLE);
                        linearLayout2.setVisibility(View.GONE);

                        // para o processo onLine
                        todosColaboradoresList.clear();
                        // Clears and refills the fragment's own lists instead of keeping the
                        // task's lists. A later online merge then builds on this result.
                        arrayListFinal.clear();
                        todosColaboradoresList.addAll(todosColaboradores);
                        arrayListFinal.addAll(arrayList);

                        // Stores the reference values the detail activity receives on a later tap.
                        dataReferencia = referenciaTempContruida;
                        rotSemReferencia = semanaReferenciaTemp;
                        // Mostra a listaview dos colaboradores que possuem o comboio a partir de rotação offLine
                        listView.setAdapter(new PesquisaComboioRotacaoAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal));

                        pesquisaSemResultd = false;

                        // Shows the filter FAB, because there are results to filter.
                        pesquisarActivity.comboiosMostraOcultaFloatingActionButton(true, false);

                        // se a lista onLine estava ativa, volta a carregá-la por cima da lista offLine
                        if (listaOnLine) {
                            // When online mode was active, the online overlay is loaded again.
                            // imprimeListaOnLine locks the screen again and unlocks it when it
                            // ends, so it is not unlocked here.
                            imprimeListaOnLine();
                        } else {
                            pesquisarActivity.ativaDesativaFloatingActionButtons(true, listaOnLine);
                            progressBar.setVisibility(View.GONE);
                            // este método vai desbloquear o ecran em modo portrait e afins
                            desbloqueiaEcran();
                        }


                        // Considero comboio não encontado.. pois o arraylist estará vazio
                    } else {
                        // Nobody was found. The empty panel is shown, an empty adapter replaces
                        // the old rows, and the filter FAB is hidden.
                        linearLayout1.setVisibility(View.GONE);
                        linearLayout2.setVisibility(View.VISIBLE);

                        arrayListFinal.clear();
                        listView.setAdapter(new PesquisaComboioRotacaoAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal));

                        pesquisaSemResultd = true;

                        // quando não existe informação disponivel não devemos mostrar o fab dos filtros
                        pesquisarActivity.comboiosMostraOcultaFloatingActionButton(false, false);
                        // ativa ou desativa a aparência dos fab
                        pesquisarActivity.ativaDesativaFloatingActionButtons(true, false);

                        textView1.setText("Para o comboio " + comboio + " não foi encontrado nenhum colaborador!");

                        // The offer to search every rotation is made only when the train tab is
                        // active, so a search that ends while another tab is showing opens no
                        // dialog.
                        if (PesquisarActivity.tabAtiva == Tab.PESQUISAR_COMBOIO) {
                            pesquisarActivity.criaDialogPesquisarGlobalRotacao(comboio);
                        }


                        // este método vai desbloquear o ecran em modo portrait e afins
                        progressBar.setVisibility(View.GONE);
                        desbloqueiaEcran();
                    }

                    // outros casos
                } else if (status.equalsIgnoreCase("nenhuma_rotacao_encontrada")) {
                    // This status gets exactly the same handling as an empty "sucesso" result.
                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);

                    arrayListFinal.clear();
                    listView.setAdapter(new PesquisaComboioRotacaoAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal));

                    pesquisaSemResultd = true;

                    // quando não existe informação disponivel não devemos mostrar o fab dos filtros
                    pesquisarActivity.comboiosMostraOcultaFloatingActionButton(false, false);
                    // ativa ou desativa a aparência dos fab
                    pesquisarActivity.ativaDesativaFloatingActionButtons(true, false);

                    textView1.setText("Para o comboio " + comboio + " não foi encontrado nenhum colaborador!");

                    if (PesquisarActivity.tabAtiva == Tab.PESQUISAR_COMBOIO) {
                        pesquisarActivity.criaDialogPesquisarGlobalRotacao(comboio);
                    }

                    // este método vai desbloquear o ecran em modo portrait e afins
                    progressBar.setVisibility(View.GONE);
                    desbloqueiaEcran();

                } else {

                    // Any other status clears the list and shows a generic error toast. The
                    // visibility of the two panels is not changed here.
                    arrayListFinal.clear();
                    listView.setAdapter(new PesquisaComboioRotacaoAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal));

                    pesquisaSemResultd = true;

                    // quando não existe informação disponivel não devemos mostrar o fab dos filtros
                    pesquisarActivity.comboiosMostraOcultaFloatingActionButton(false, false);

                    // ativa ou desativa a aparência dos fab
                    pesquisarActivity.ativaDesativaFloatingActionButtons(true, false);

                    Toast.makeText(getActivity(), "Erro!", Toast.LENGTH_SHORT).show();

                    // este método vai desbloquear o ecran em modo portrait e afins
                    progressBar.setVisibility(View.GONE);
                    desbloqueiaEcran();
                }

            }
        });
        // Starts the task. The rest of the offline flow happens in the callback above.
        pesquisaComboioListaOffLine.execute();

    }

    // este método vai gerar a lista de onLine
    private void imprimeListaOnLine() {

        // este método vai bloquear o ecran em modo portrait e afins
        bloqueiaEcran();
        // ativa ou desativa a aparência dos fab
        pesquisarActivity.ativaDesativaFloatingActionButtons(false, listaOnLine);

        // Merges the server's record of who works on the search day into arrayListFinal. It does
        // this in two steps: first it updates each listed worker's effective rotation and scale,
        // then it appends online workers who cover a listed worker's default slot. Failures set
        // listaOnLine back to false.
        try {
            // apresenta mensagem a dizer que não tem acesso à internet
            if (!ApoioInternet.isOnLine(getActivity())) {

                // With no connection, nothing is requested and the offline list stays on screen,
                // unchanged.
                listaOnLine = false;
                progressBar.setVisibility(View.GONE);
                pesquisarActivity.mostraMensgSemInternet();
                // ativa ou desativa a aparência dos fab
                pesquisarActivity.ativaDesativaFloatingActionButtons(true, listaOnLine);
                // este método vai desbloquear o ecran em modo portrait e afins
                desbloqueiaEcran();

            } else {

                progressBar.setVisibility(View.VISIBLE);

                // The day of the query uses the same year-month-day form as the click handler,
                // with the month raised by one.
                String data = String.valueOf(ano) + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));
                // parâmetros da consulta da lista on line
                HashMap<String, String> dados = new HashMap<>();
                // Request fields: an empty name, the working date, the scale as the table name,
                // and the platform.
                dados.put("nome", "");
                dados.put("dataTrabalho", data);
                dados.put("tabela", escalaInicial);
                dados.put("mobile", "android");

                // Builds the URL for the remote script with the rotation and list parameters,
                // using the user's data.
                String URL = ApoioURLs.criaUrlMysqlRemoto(getActivity(), "db_conn.php", "&rotacao&lista", utilizador);

                // The server's reply is delivered as a JSON string to processoTerminado. Every
                // outcome there ends by enabling the FABs and unlocking the screen.
                MySqlRemotoRotacaoTasck mySqlRemotoRotacaoTasck = new MySqlRemotoRotacaoTasck(getActivity(), dados, false, new MySqlRemotoRotacaoTasck.Callback() {
                    @Override
                    public void processoTerminado(String jsonResposta) {

                        // a Lista possui dados
                        if (jsonResposta != null && !jsonResposta.isEmpty()) {

                            // A reply containing "Falhou" is checked first, then "sem_registos".
                            // Both keep the offline list and only report the problem.
                            if (jsonResposta.contains("Falhou")) {
                                listaOnLine = false;
                                Toast ligacaoFalhou = Toast.makeText(getActivity(), "MySQL - Ligação Falhou!", Toast.LENGTH_SHORT);
                                ligacaoFalhou.setGravity(Gravity.CENTER, 0, 0);
                                ligacaoFalhou.show();
                                progressBar.setVisibility(View.GONE);

                            } else if (jsonResposta.contains("sem_registos")) {

                                listaOnLine = false;
                                Toast Semregistos = Toast.makeText(getActivity(), "Não existem registos On-Line!", Toast.LENGTH_SHORT);
                                Semregistos.setGravity(Gravity.CENTER, 0, 0);
                                Semregistos.show();
                                progressBar.setVisibility(View.GONE);

                                // vai mostrar os colaboradores online
                            } else {

                                // converte o jsonObject para colaboradores
                                ArrayList<Colaborador> colaboradoresOnline = ApoioJSON.converteParaArrayColaboradores(jsonResposta);
                                // remove os duplicados
                                colaboradoresOnline = Apoio.removeColaboradoresDuplicados(colaboradoresOnline);

                                // vejamos se o colaboradorID fora do colaboradorOnLine existe no i index dos colaboradores offline
                                for (int i = 0; i < arrayListFinal.size(); i++) {
                                    // First pass: for each listed worker, it takes the first
                                    // online entry with the same ID and copies its effective
                                    // rotation and scale. For the fixed-rest off-scale scale, it
                                    // matches by name instead.
                                    Colaborador colaborador = arrayListFinal.get(i);

                                    // este ciclo atualiza a rotação efetiva
                                    for (int y = 0; y < colaboradoresOnline.size(); y++) {
                                        Colaborador colaboradorOnLine = colaboradoresOnline.get(y);

                                        // esta sequência serve para corrigir os descanso
                                        if (colaboradorOnLine.getRotacaoEfetiva().equalsIgnoreCase("Descanso")) {
                                            // Online "Descanso" is shortened to "D", and "SUPRA"
                                            // below to "S". This normalises the server text before
                                            // it is copied or compared.
                                            colaboradorOnLine.setRotacaoEfetiva("D");
                                        }

                                        // corrige os supra
                                        if (colaboradorOnLine.getRotacaoEfetiva().equalsIgnoreCase("SUPRA")) {
                                            colaboradorOnLine.setRotacaoEfetiva("S");
                                        }


                                        // In this scale, workers are matched by name. In every
                                        // other scale, they are matched by colaboradorID.
                                        if (escalaInicial.equals("tracao_fora_escala_folga_fixa")) {
                                            if (colaborador.getNomeColaborador().equals(colaboradorOnLine.getNomeColaborador())) {
                                                colaborador.setRotacaoEfetiva(colaboradorOnLine.getRotacaoEfetiva());
                                                colaborador.setEscalaEfetiva(colaboradorOnLine.getEscalaEfetiva());
                                                // The same object is put back at its index. The
                                                // break stops at the first match, so only one online
                                                // entry updates each worker.
                                                arrayListFinal.set(i, colaborador);
                                                break;
                                            }

                                        } else {

                                            // o colaboradorID fora do colaboradorOnLine existe no arraylist offLine
                                            if (colaborador.getColaboradorID() == colaboradorOnLine.getColaboradorID()) {
                                                colaborador.setRotacaoEfetiva(colaboradorOnLine.getRotacaoEfetiva());
                                                colaborador.setEscalaEfetiva(colaboradorOnLine.getEscalaEfetiva());

                                                arrayListFinal.set(i, colaborador);
                                                break;
                                            }
                                        }
                                    }
                                }

                                // colaboradores online que ocupam a rotação e escala por defeito de um colaborador da lista
                                ArrayList<Colaborador> colaboradoresOnLineList = new ArrayList<>();
                                // Second pass: it collects online workers with a different ID
                                // whose effective rotation and scale equal a listed worker's
                                // default ones. For example, if a listed worker has default
                                // rotation "7" on scale X, an online worker doing "7" on X is
                                // added as covering that slot.
                                for (int i = 0; i < arrayListFinal.size(); i++) {
                                    Colaborador colaborador = arrayListFinal.get(i);

                                    for (int y = 0; y < colaboradoresOnline.size(); y++) {
                                        Colaborador colaboradorOnLine = colaboradoresOnline.get(y);

                                        if (colaboradorOnLine.getColaboradorID() != colaborador.getColaboradorID()) {
                                            // vejamos se a rotação efetiva do colaboradorOnLine é igual a rotação padrão do colaborador normal(arraylist)
                                            if (colaboradorOnLine.getRotacaoEfetiva().equals(colaborador.getRotacaoDefault())) {
                                                // vejamos se as escalas são iguais
                                                if (colaboradorOnLine.getEscalaEfetiva().equals(colaborador.getEscalaDefault())) {
                                                    // se tanto a rotação como a escala forem iguais é acrescentado o colaboradorOnLine
                                                    colaboradoresOnLineList.add(colaboradorOnLine);
                                                }
                                            }
                                        }
                                    }
                                }

                                // a estes colaboradores são acrescidos os dados de todosColaboradoresList e são juntos à lista
                                if (!colaboradoresOnLineList.isEmpty()) {
                                    for (int i = 0; i < colaboradoresOnLineList.size(); i++) {
                                        Colaborador colaborador = colaboradoresOnLineList.get(i);

                                        for (int y = 0; y < todosColaboradoresList.size(); y++) {
                                            Colaborador colaboradorTodos = todosColaboradoresList.get(y);

                                            // vejamos se o colaborador é tem o mesmo ID do colaborador de todosColaboradores
                                            if (colaboradorTodos.getColaboradorID() == colaborador.getColaboradorID()) {

                                                // defini os dados de todosColaboradores no novo colaborador
                                                colaborador.setSemana(colaboradorTodos.getSemana());
                                                colaborador.setRotDefaultNum(colaboradorTodos.getRotDefaultNum());
                                                colaborador.setTelemovel(colaboradorTodos.getTelemovel());
                                                colaborador.setServico(colaboradorTodos.getServico());
                                                colaborador.setColaboradorID(colaboradorTodos.getColaboradorID());
                                                colaborador.setEscalaID(colaboradorTodos.getEscalaID());
                                                colaborador.setColaboradorEscala(colaboradorTodos.getColaboradorEscala());
                                                break;
                                            }
                                        }

                                        // Added workers go after the offline entries, so the
                                        // positions of existing rows stay the same.
                                        arrayListFinal.add(colaborador);
                                    }
                                }

                                // Recomputes the background colours over the whole merged list
                                // before the adapter is rebuilt.
                                Apoio.defineCorFundo(arrayListFinal);

                                // Mostra a lista na listaview
                                listView.setAdapter(new PesquisaComboioRotacaoAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal));
                                // This is the only place that sets online mode on. A later offline
                                // search checks this flag to run the merge again.
                                listaOnLine = true;

                                pesquisarActivity.comboiosMostraOcultaFloatingActionButton(true, listaOnLine);

                                progressBar.setVisibility(View.GONE);
                            }

                        } else {
                            // A null or empty reply counts as a failed fetch, and the offline list
                            // is kept.
                            listaOnLine = false;
                            Toast ligacaoFalhou = Toast.makeText(getActivity(), "Não foi possível obter os dados!", Toast.LENGTH_SHORT);
                            ligacaoFalhou.setGravity(Gravity.CENTER, 0, 0);
                            ligacaoFalhou.show();
                            progressBar.setVisibility(View.GONE);
                        }

                        // ativa ou desativa a aparência dos fab
                        pesquisarActivity.ativaDesativaFloatingActionButtons(true, listaOnLine);
                        // este método vai desbloquear o ecran em modo portrait e afins
                        desbloqueiaEcran();
                    }
                });
                // Sends the request to the built URL. The merge happens only when the callback
                // runs.
                mySqlRemotoRotacaoTasck.execute(URL);

            }


        } catch (Exception e) {
            // Unlike the reply failures above, an exception here empties the list and the screen
            // before it reports the error.
            listaOnLine = false;
            arrayListFinal.clear();
            listView.setAdapter(new PesquisaComboioRotacaoAdapter(getActivity(), utilizador.getColaboradorEscala(), arrayListFinal));
            progressBar.setVisibility(View.GONE);

            // ativa ou desativa a aparência dos fab
            pesquisarActivity.ativaDesativaFloatingActionButtons(true, listaOnLine);

            Toast.makeText(getActivity(), "Erro:\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.i("Marta", "Erro: " + e.getMessage());
            // este método vai desbloquear o ecran em modo portrait e afins
            desbloqueiaEcran();
        }
    }

    // bloqueia a orientação do ecran e mantém o ecran ligado
    private void bloqueiaEcran() {
        // Fixes the current orientation and keeps the display on, so a long search is not cut off
        // by rotation or screen timeout.
        ApoioEcran.bloqueiaOrientacaoEcran(getActivity());
        ApoioEcran.ecranSempreLigado(getActivity());
    }

    // desbloqueia a orientação do ecran e deixa o ecran voltar a desligar
    private void desbloqueiaEcran() {

        // só desbloqueia a orientação se a rotação do ecran estiver ativa
        if(ApoioEcran.rotacaoEcranAtiva(getActivity())){
            // The orientation is released only when system auto-rotate is on. Otherwise it stays
            // fixed.
            ApoioEcran.desbloqueiaOrientacaoEcran(getActivity());
        }

        // Lets the display time out again, reversing the keep-on flag set by bloqueiaEcran.
        ApoioEcran.ecranVoltaDesligar(getActivity());
    }

    /**
     * Writes every field onCreateView reads back, under the same keys. The static listaOnLine is
     * stored as well, so it matches the restored list.
     */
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
        outState.putBoolean("mostraHorasComboios", mostraHorasComboios);
        outState.putBoolean("pesquisaSemResultd", pesquisaSemResultd);
        outState.putBoolean("listaOnLine", listaOnLine);
    }
}
