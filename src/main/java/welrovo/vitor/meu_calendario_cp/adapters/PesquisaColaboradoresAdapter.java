/*
 * Feeds a list view with one row per Colaborador and lets a fast scroller jump by the initial
 * letter of each name. The constructor walks the list once. It maps every upper-case first letter
 * to the position of its first occurrence and keeps the sorted letters as the section array, which
 * getPositionForSection reads. getView inflates or reuses a row, then picks one of six rendering
 * paths from the item's getTipoPesquisa to fill a name, a detail and a value text view. The shared
 * colaboradorEscala marks rows whose escala matches it, and click listeners on each row show
 * toasts with the item's escala, week or position, and ID.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.Pesquisar;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;

/**
 * Acts both as the row source (count, item, id, view) and as the section index; the list passed in
 * feeds both, so rows and sections refer to the same positions.
 */
public class PesquisaColaboradoresAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Used to inflate rows, resolve colour and drawable resources and show toasts, so it has to
     * stay usable for as long as the adapter is attached.
     */
    private final Context context;
    /**
     * Escala to highlight: a row gets the highlight colour only when this is non-null and equals
     * the item's getColaboradorEscala, so null highlights nothing.
     */
    private final String colaboradorEscala;
    /**
     * The same list object the caller passed, not a copy; the section index is built from it once
     * in the constructor, so adding, removing or reordering items later leaves alfabeticoIndex and
     * seccoesAlfabeticas pointing at old positions.
     */
    private final ArrayList<Colaborador> todosColaboradoresLista;
    /**
     * Maps an upper-case first letter to the position of the first item whose name starts with it;
     * only the first occurrence is kept, so names Ana, bruno, Alice give A→0, B→1, and in a list
     * not sorted by name later items with the same letter are not next to that position.
     */
    private final HashMap<String, Integer> alfabeticoIndex;
    /**
     * Distinct letters from alfabeticoIndex in ascending String order; the array index is the
     * section index used by getPositionForSection and returned by getSections, so a section index
     * must lie between 0 and length minus one.
     */
    private final String[] seccoesAlfabeticas;

    // Construtor
    public PesquisaColaboradoresAdapter(Context context, String colaboradorEscala, ArrayList<Colaborador> todosColaboradoresLista) {
        // Every name must be non-null and at least one character long, because the loop below
        // takes substring(0, 1) of each and an empty name throws StringIndexOutOfBoundsException
        // here. toUpperCase uses the default locale, so lower- and upper-case initials share a
        // section, and an empty list yields an empty map and an empty section array.
        this.context = context;
        this.colaboradorEscala = colaboradorEscala;
        this.todosColaboradoresLista = todosColaboradoresLista;
        this.alfabeticoIndex = new HashMap<>();

        // Percorrer a lista de colaboradores
        for (int i = 0; i < todosColaboradoresLista.size(); i++) {
            // Obter a primeira letra do nome do colaborador atual
            String nomeInicial = todosColaboradoresLista.get(i).getNomeColaborador().substring(0, 1).toUpperCase();
            // Se a letra ainda não estiver no índice alfabético
            if (!alfabeticoIndex.containsKey(nomeInicial)) {
                // Adicionar a letra e a sua posição ao índice
                alfabeticoIndex.put(nomeInicial, i);
            }
        }

        // Criar um conjunto com as chaves do índice alfabético
        // Converter o conjunto para uma lista
        // Ordenar a lista alfabeticamente
        Set<String> seccoes = alfabeticoIndex.keySet();
        // HashMap keys have no defined order, so they are copied into a list that can be sorted.
        ArrayList<String> listaSeccoes = new ArrayList<>(seccoes);
        // Natural String order compares UTF-16 code units, so an accented initial such as É sorts
        // after Z rather than next to E; for Ana, bruno, Alice the result is [A, B].
        Collections.sort(listaSeccoes);

        // Inicializar a variável 'seccoesAlfabeticas' que vai conter as seções alfabéticas ordenadas
        seccoesAlfabeticas = new String[listaSeccoes.size()];

        // Converter a lista 'listaSeccoes' para um array e atribuir a variável final
        listaSeccoes.toArray(seccoesAlfabeticas);
    }

    // Obter a quantidade total de colaboradores
    @Override
    public int getCount() {
        // The count is read live from the list on each call, unlike the section index, which is
        // fixed at construction.
        return todosColaboradoresLista.size();
    }

    // Obter o item na posição especificada
    @Override
    public Object getItem(int position) {
        // Returns the Colaborador typed as Object; a position outside 0 to size minus one throws
        // IndexOutOfBoundsException from ArrayList.get.
        return todosColaboradoresLista.get(position);
    }

    // Obter o identificador do item na posição especificada
    @Override
    public long getItemId(int position) {
        // The id is just the position, so it identifies a row only until the list changes.
        return position;
    }

    // Método para obter a vista de um item
    @SuppressLint({"ViewHolder", "SetTextI18n"})
    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        // Everything that builds the row sits inside this try, so any exception, such as a
        // NullPointerException from a getter that returned null, is logged and the method still
        // returns rowView as it stands at that moment.
        try {
            // Declara uma referência para um objeto que irá armazenar os elementos de layout
            // para otimizar o desempenho ao atualizar a lista de itens no container.
            ViewHolder holder;

            // Se a visualização (rowView) ainda não foi criada, significa que este é o primeiro carregamento do item
            // ou o layout foi removido da lista de visualizações atuais. Nesse caso, é necessário inflar o layout
            // e atribuir o objeto ViewHolder à visualização para permitir que os elementos de layout sejam reutilizados
            // para renderizar outros itens mais tarde.
            if (rowView == null) {
                // Only reached when no recycled view is offered; the inflater is taken from the
                // system services of the stored context.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, so the row is not attached here; the list attaches
                // the returned view itself.
                rowView = inflater.inflate(R.layout.layout_itens_todos_colaboradores, null);

                // Criar o item Holder com as Views
                // Cria uma nova instância do objeto ViewHolder
                holder = new ViewHolder();
                // Obtém todos os elementos necessários dos layouts para então definir os valores de cada elemento
                holder.linearLayout1 = rowView.findViewById(R.id.linearLayout1);
                // findViewById runs once per inflated row, and the holder keeps the results so
                // recycled rows skip these lookups.
                holder.linearLayout2 = rowView.findViewById(R.id.linearLayout2);
                holder.textView1 = rowView.findViewById(R.id.textView1);
                holder.textView2 = rowView.findViewById(R.id.textView2);
                holder.textView3 = rowView.findViewById(R.id.textView3);

                // The tag carries the holder with the view and the else branch casts it back, so
                // any recycled view handed in must have been created by this method.
                rowView.setTag(holder);
            } else {
                // Recuperar a tag do item Holder
                // Caso tenha Holder previamente criada
                holder = (ViewHolder) rowView.getTag();
            }

            // Obter o objeto Colaborador na posição 'position'
            Colaborador colaborador = todosColaboradoresLista.get(position);

            // Alterar BackGround
            Pesquisar tipoPesquisa = colaborador.getTipoPesquisa();
            // getCorFundo must return a colour resource id, since ContextCompat.getColor resolves
            // it through the context; it is set before the branch so every search type gets a
            // background.
            holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, colaborador.getCorFundo()));

            ////////////// HORAS_LOCAL_ENTRADA //////////////

            if (tipoPesquisa == Pesquisar.HORAS_LOCAL_ENTRADA) {
                // Destacar o colaborador cuja escala coincide com a escala atual
                if (colaboradorEscala != null && colaboradorEscala.equals(colaborador.getColaboradorEscala())) {
                    // Because row views are recycled, each branch sets the colour of all three
                    // text views on every call instead of relying on layout defaults; here the
                    // name turns amarelo_6 for the highlighted escala, and the else branch
                    // restores branco_1.
                    holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.amarelo_6));
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));
                } else {
                    holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));
                }

                // Nome do colaborador
                if(colaborador.getNomeColaborador().toUpperCase().startsWith("VAGO ")) {
                    // The name is upper-cased only for the test, so Vago 3 and VAGO 3 both show
                    // VAGO; a bare VAGO without the trailing space does not match and is shown as
                    // stored.
                    holder.textView1.setText("VAGO");
                } else {
                    holder.textView1.setText(colaborador.getNomeColaborador());
                }

                // getRotacaoEfetiva and getServico must be non-null here, as equalsIgnoreCase is
                // called on them. The servico checks further down run after these and set the text
                // of textView2 and textView3 in each of their branches, so they decide what the
                // row finally shows.
                if(colaborador.getRotacaoEfetiva().equalsIgnoreCase("D")) {
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView2.setText("");
                    holder.textView3.setText("D");
                } else if(colaborador.getRotacaoEfetiva().equalsIgnoreCase("SUPRA")) {
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView2.setText("");
                    holder.textView3.setText("S");
                } else {
                    // The null test comes first so the equals calls never run on null; null,
                    // 24:00, *** and an empty string all render as ---.
                    if (colaborador.getHoraEntrada() == null ||
                            colaborador.getHoraEntrada().equals("24:00") ||
                            colaborador.getHoraEntrada().equals("***") ||
                            colaborador.getHoraEntrada().equals("")) {
                        holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));
                        holder.textView2.setText("");
                        holder.textView3.setText("---");
                    } else {
                        // The entry place is wrapped as a bracketed label with a trailing space so
                        // it sits before the hour, for example local P1 gives (P1) followed by a
                        // space.
                        holder.textView2.setText("(" + colaborador.getLocalEntrada() + ") ");
                        // A rotation that starts with < and has no / turns the hour red with a <
                        // prefix: rotation <X and hour 08:00 give <08:00, while <X/Y falls to the
                        // plain yellow hour.
                        if ((colaborador.getRotacaoEfetiva().startsWith("<")) &&
                                !colaborador.getRotacaoEfetiva().contains("/")) {
                            holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                            holder.textView3.setText("<" + colaborador.getHoraEntrada());
                        } else {
                            holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));
                            holder.textView3.setText(colaborador.getHoraEntrada());
                        }
                    }
                }
            // DESCANSOS SUPRAS
                if(colaborador.getServico().equalsIgnoreCase("Descanso")) {
                    // Matched case-insensitively: Descanso shows a green D and clears the place,
                    // while SUPRA and SUPRA/ACOMPANHAMENTOS both show a blue S.
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView2.setText("");
                    holder.textView3.setText("D");
                } else if(colaborador.getServico().equalsIgnoreCase("SUPRA")) {
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView2.setText("");
                    holder.textView3.setText("S");
                } else if(colaborador.getServico().equalsIgnoreCase("SUPRA/ACOMPANHAMENTOS")) {
                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                holder.textView2.setText("");
                holder.textView3.setText("S");
            } else {
                    // Same empty-hour rule and < rule as the rotation block above, so any servico
                    // outside the three special values still ends with an hour or ---.
                    if (colaborador.getHoraEntrada() == null ||
                            colaborador.getHoraEntrada().equals("24:00") ||
                            colaborador.getHoraEntrada().equals("***") ||
                            colaborador.getHoraEntrada().equals("")) {
                        holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));
                        holder.textView2.setText("");
                        holder.textView3.setText("---");
                    } else {
                        holder.textView2.setText("(" + colaborador.getLocalEntrada() + ") ");
                        if ((colaborador.getRotacaoEfetiva().startsWith("<")) &&
                                !colaborador.getRotacaoEfetiva().contains("/")) {
                            holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                            holder.textView3.setText("<" + colaborador.getHoraEntrada());
                        } else {
                            holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));
                            holder.textView3.setText(colaborador.getHoraEntrada());
                        }
                    }
                }
            }

            ////////////// HORAS_LOCAL_SAIDA //////////////

            else if (tipoPesquisa == Pesquisar.HORAS_LOCAL_SAIDA) {
                // Destacar o colaborador cuja escala coincide com a escala atual
                if (colaboradorEscala != null && colaboradorEscala.equals(colaborador.getColaboradorEscala())) {
                    // The exit path mirrors the entry one but reads getHoraSaida and getLocalSaida
                    // and never adds the red < prefix.
                    holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.amarelo_6));
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));
                } else {
                    holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));
                }

                // Nome do colaborador
                if(colaborador.getNomeColaborador().toUpperCase().startsWith("VAGO ")) {
                    holder.textView1.setText("VAGO");
                } else {
                    holder.textView1.setText(colaborador.getNomeColaborador());
                }

                // DESCANSOS SUPRAS
                if(colaborador.getRotacaoEfetiva().equalsIgnoreCase("D")) {
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView2.setText("");
                    holder.textView3.setText("D");
                } else if(colaborador.getRotacaoEfetiva().equalsIgnoreCase("SUPRA")) {
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView2.setText("");
                    holder.textView3.setText("S");
                } else {
                    // The yellow colour is set before the empty-hour test so both the --- case and
                    // the hour case get it, replacing a green or blue left by a recycled row.
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));
                    if (colaborador.getHoraSaida() == null ||
                            colaborador.getHoraSaida().equals("24:00") ||
                            colaborador.getHoraSaida().equals("***") ||
                            colaborador.getHoraSaida().equals("")) {
                        holder.textView2.setText("");
                        holder.textView3.setText("---");
                    } else {
                        // For example local P2 and hour 17:00 show (P2) in the detail and 17:00 in
                        // the value.
                        holder.textView2.setText("(" + colaborador.getLocalSaida() + ") ");
                        holder.textView3.setText(colaborador.getHoraSaida());
                    }
                }

                // As in the entry path, these servico checks run last and set both texts in every
                // branch, so they override the rotation result above.
                if(colaborador.getServico().equalsIgnoreCase("Descanso")) {
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView2.setText("");
                    holder.textView3.setText("D");
                } else if(colaborador.getServico().equalsIgnoreCase("SUPRA")) {
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView2.setText("");
                    holder.textView3.setText("S");
                } else if(colaborador.getServico().equalsIgnoreCase("SUPRA/ACOMPANHAMENTOS")) {
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView2.setText("");
                    holder.textView3.setText("S");
                } else {
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));
                    if (colaborador.getHoraSaida() == null ||
                            colaborador.getHoraSaida().equals("24:00") ||
                            colaborador.getHoraSaida().equals("***") ||
                            colaborador.getHoraSaida().equals("")) {
                        holder.textView2.setText("");
                        holder.textView3.setText("---");
                    } else {
                        holder.textView2.setText("(" + colaborador.getLocalSaida() + ") ");
                        holder.textView3.setText(colaborador.getHoraSaida());
                    }
                }
            }

            ////////////// REPOUSOS_FORA //////////////

            else if(tipoPesquisa == Pesquisar.REPOUSOS_FORA) {
                // Destacar o colaborador cuja escala coincide com a escala atual
                if (colaboradorEscala != null && colaboradorEscala.equals(colaborador.getColaboradorEscala())) {
                    holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.amarelo_6));
                    // The detail view gets branco_3 here but its text is cleared below, so this
                    // search type shows only the name and a place.
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_3));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));
                } else {
                    holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_3));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));
                }

                // Nome do colaborador
                if(colaborador.getNomeColaborador().toUpperCase().startsWith("VAGO ")) {
                    holder.textView1.setText("VAGO");
                } else {
                    holder.textView1.setText(colaborador.getNomeColaborador());
                }

                holder.textView2.setText("");
                // Unlike the hour checks, 24:00 is not treated as empty here; only null, *** and
                // an empty string give ---, and anything else shows the exit place itself.
                if (colaborador.getLocalSaida() == null ||
                        colaborador.getLocalSaida().equals("***") ||
                        colaborador.getLocalSaida().equals("")) {
                    holder.textView3.setText("---");
                } else {
                    holder.textView3.setText(colaborador.getLocalSaida());
                }
            }

            ////////////// REPOUSOS_SEDE //////////////

            else if(tipoPesquisa == Pesquisar.REPOUSOS_SEDE) {
                // Destacar o colaborador cuja escala coincide com a escala atual
                if (colaboradorEscala != null && colaboradorEscala.equals(colaborador.getColaboradorEscala())) {
                    // Renders exactly as REPOUSOS_FORA: name, empty detail and the exit place or
                    // ---.
                    holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.amarelo_6));
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_3));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));
                } else {
                    holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_3));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));
                }

                // Nome do colaborador
                if(colaborador.getNomeColaborador().toUpperCase().startsWith("VAGO ")) {
                    holder.textView1.setText("VAGO");
                } else {
                    holder.textView1.setText(colaborador.getNomeColaborador());
                }

                holder.textView2.setText("");
                if (colaborador.getLocalSaida() == null ||
                        colaborador.getLocalSaida().equals("***") ||
                        colaborador.getLocalSaida().equals("")) {
                    holder.textView3.setText("---");
                } else {
                    holder.textView3.setText(colaborador.getLocalSaida());
                }
            }

            ////////////// DESCANSOS SUPRAS //////////////

            else if(tipoPesquisa == Pesquisar.DESCANSOS_SUPRAS) {
                // Destacar o colaborador cuja escala coincide com a escala atual
                if (colaboradorEscala != null && colaboradorEscala.equals(colaborador.getColaboradorEscala())) {
                    // In this search type the value view starts white and the detail laranja_1
                    // before the D or S checks recolour the value.
                    holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.amarelo_6));
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.laranja_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                } else {
                    holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.laranja_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                }

                // Nome do colaborador
                if(colaborador.getNomeColaborador().toUpperCase().startsWith("VAGO ")) {
                    holder.textView1.setText("VAGO");
                } else {
                    holder.textView1.setText(colaborador.getNomeColaborador());
                }


                // When both a rotation and a servico match, the servico check below runs second,
                // and its D or S is what remains.
                if(colaborador.getRotacaoEfetiva().equalsIgnoreCase("D")) {
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView2.setText("");
                    holder.textView3.setText("D");
                } else if(colaborador.getRotacaoEfetiva().equalsIgnoreCase("SUPRA")) {
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView2.setText("");
                    holder.textView3.setText("S");
                }

                if(colaborador.getServico().equalsIgnoreCase("Descanso")) {
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView2.setText("");
                    holder.textView3.setText("D");
                } else if(colaborador.getServico().equalsIgnoreCase("SUPRA")) {
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView2.setText("");
                    holder.textView3.setText("S");
                } else if(colaborador.getServico().equalsIgnoreCase("SUPRA/ACOMPANHAMENTOS")) {
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView2.setText("");
                    holder.textView3.setText("S");
                }
            }

            ////////////// TODOS OS OUTROS //////////////

            else {
                // The detail is cleared first and gets text again only when the default and
                // effective rotations differ.
                holder.textView2.setText("");
                // Destacar o colaborador cuja escala coincide com a escala atual
                if (colaboradorEscala != null && colaboradorEscala.equals(colaborador.getColaboradorEscala())) {
                    holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.amarelo_6));
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_3));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                } else {
                    holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_3));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                }

                // Nome do colaborador
                if (colaborador.getNomeColaborador().toUpperCase().startsWith("VAGO ")) {
                    holder.textView1.setText("VAGO");
                } else {
                    holder.textView1.setText(colaborador.getNomeColaborador());
                }

                // Se a rotação efetiva for diferente da rotação default
                // significa que houve descanços e/ou supras alterados
                if (!colaborador.getRotacaoEfetiva().equals(colaborador.getRotacaoDefault())) {
                    // Orange marks a changed rotation; for a supras escala it is used only when
                    // the effective rotation also differs from the fixed one, so a change that
                    // just lands on the fixed rotation stays white.
                    if (colaborador.isEsclSupras()) {
                        if (!colaborador.getRotacaoEfetiva().equals(colaborador.getRotacaoFixa())) {
                            holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.laranja_1));
                        } else {
                            holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        }
                    } else {
                        holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.laranja_1));
                    }

                    // Valores Default
                    String textoDefault = RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoDefault()) + " -> ";
                    holder.textView2.setText(textoDefault);
                    // Valores Efetivos
                    holder.textView3.setText(RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoEfetiva()));
                } else {
                    // DESCANSOS SUPRAS
                    if (colaborador.getRotacaoEfetiva().equalsIgnoreCase("D")) {
                        // With equal rotations only the value is filled: D in green, SUPRA or S as
                        // a blue S, any other rotation abbreviated in white, while the detail
                        // keeps the empty text set above.
                        holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        holder.textView3.setText("D");
                    } else if (colaborador.getRotacaoEfetiva().equalsIgnoreCase("SUPRA")) {
                        holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView3.setText("S");
                    } else if (colaborador.getRotacaoEfetiva().equalsIgnoreCase("S")) {
                        holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView3.setText("S");
                    } else {
                        holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView3.setText(RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoEfetiva()));
                    }
                }

                // Adiciona a imagem da "share" quando a escala efetiva difere da default
                if (colaborador.getEscalaDefault().equals(colaborador.getEscalaEfetiva())) {
                    // getEscalaDefault must be non-null. Passing four zero resource ids removes
                    // any icon left on a recycled view; otherwise ic_share goes to the right of
                    // the value, the third argument being the right-hand drawable.
                    holder.textView3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    holder.textView3.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(context, R.drawable.ic_share), null);
                }

                // No caso dos Supras, só mostra a Rotação Default quando esta é "D"
                if (colaborador.isEsclSupras()) {
                    // Visibility is set on every call in this branch, so a recycled row hidden for
                    // a supras item becomes visible again for a non-supras one.
                    if (colaborador.getRotacaoDefault().equalsIgnoreCase("D")) {
                        holder.textView2.setVisibility(View.VISIBLE);
                    } else {
                        holder.textView2.setVisibility(View.GONE);
                    }
                } else {
                    holder.textView2.setVisibility(View.VISIBLE);
                }
            }

            // Clicar no Texto que traz a hora de Entrada e Local de Saída.
            // Apresentar Toast quando é feita alguma alteração.
            holder.textView3.setOnClickListener(new View.OnClickListener() {
                // A new listener is set on every getView call, replacing the one from the row's
                // previous use, and it captures the Colaborador of this position, so a tap always
                // refers to the item now shown.
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Se a escala efetiva for diferente da escala default
                    // apresenta o nome do depósito da escala efetiva
                    if (!colaborador.getEscalaDefault().equals(colaborador.getEscalaEfetiva())) {
                        // Uses the same test as the share icon, so tapping a row whose escala is
                        // unchanged shows nothing; the text is the effective escala passed through
                        // ApoioEscalas.regularizaNomeDeposito.
                        Toast toast = Toast.makeText(context,
                                ApoioEscalas.regularizaNomeDeposito(colaborador.getEscalaEfetiva()),
                                Toast.LENGTH_LONG); toast.show();
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                }
            });

            // Clicar na Linha Layout 2 e mostrar o número ou semana
            // da escala de trabalho
            holder.linearLayout2.setOnClickListener(new View.OnClickListener() {
                // The week wins when present: name Ana with semana 3 gives Ana - Semana 3, while a
                // null or empty week falls back to Ana - Posição plus getRotDefaultNum.
                @Override
                public void onClick(View v) {
                    if ((colaborador.getSemana() != null) && !colaborador.getSemana().equals("")) {
                        // Mostrar a Semana do colaborador
                        Toast toast = Toast.makeText(context,
                                colaborador.getNomeColaborador() + " - Semana " + colaborador.getSemana(),
                                Toast.LENGTH_LONG);
                        toast.show();
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    } else {
                        // Mostrar a Posição do colaborador
                        Toast toast = Toast.makeText(context,
                                colaborador.getNomeColaborador() + " - Posição " + colaborador.getRotDefaultNum(),
                                Toast.LENGTH_LONG);
                        toast.show();
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                }
            });

            // Clicar mais tempo na Linha Layout 2 e mostrar o
            // ID do colaborador
            holder.linearLayout2.setOnLongClickListener(new View.OnLongClickListener() {
                // Returning true consumes the long press, so the short-click toast for the same
                // row does not follow it.
                @Override
                public boolean onLongClick(View v) {
                    // For example name Ana with ID 42 shows Ana - ID 42.
                    Toast toast = Toast.makeText(context, colaborador.getNomeColaborador() +
                                    " - ID " + colaborador.getColaboradorID(), Toast.LENGTH_LONG);
                    toast.show();
                    toast.setGravity(Gravity.CENTER,0,0);

                    return true;
                }
            });

        } catch (Exception e) {
            // Logged at info level with only the exception message; the stack trace is not
            // recorded.
            Log.i("Lala", "Erro Adapter: " + e.getMessage());
        }

        // Returned even after a caught exception, so the list receives the view as far as it was
        // filled.
        return rowView;
    }

    /**
     * Static so it holds no reference to the adapter; one instance lives in the tag of each
     * inflated row.
     */
    private static class ViewHolder {
        LinearLayout linearLayout1, linearLayout2;
        TextView textView1, textView2, textView3;
    }

    // Método para obter a posição de uma seção pelo índice fornecido
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Obter a letra correspondente ao índice da seção
        String letra = seccoesAlfabeticas[sectionIndex];
        // Obter a posição no índice alfabético correspondente à letra
        Integer posicao = alfabeticoIndex.get(letra);
        // Retornar a posição encontrada
        return posicao;
    }

    // Método para obter a seção correspondente à posição fornecida (devolve sempre a primeira seção)
    @Override
    public int getSectionForPosition(int position) {
        // Any caller mapping a row back to its section, such as a fast scroller label, gets index
        // 0 and so the first letter in seccoesAlfabeticas.
        return 0;
    }

    // Método para obter todas as seções alfabéticas
    @Override
    public Object[] getSections() {
        // The internal array is returned directly, not copied; its order is the section order, and
        // for an empty list it has length zero.
        return seccoesAlfabeticas;
    }
}
