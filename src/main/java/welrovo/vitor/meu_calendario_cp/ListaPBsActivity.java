/*
 * Shows one year's list of Rotacao entries, either taken ready-made from the launching intent
 * (when isResumoAnual is true) or fetched through ApoioRotacoes and sorted by date, newest first.
 * The list, the year and the sort direction sit in fields that the item click, the options menu
 * and the state save all read and change. Tapping a row opens that entry, either through a
 * shared-element transition or a dialog. Menu actions flip the date order, pick another year and
 * re-query, open a chart screen, export a PDF or show a colour legend. The menu may be created
 * after the list is built, so the sort icon is refreshed both when the list changes and when the
 * menu is inflated.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.adapters.ListaPBsAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.ExportaFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

public class ListaPBsActivity extends AppCompatActivity {

    private boolean isResumoAnual;
    private String ano;
    /**
     * Staging value for the year being chosen in the picker dialog; it is copied into ano only
     * when the user confirms.
     */
    private String anoNumberPicker;
    /**
     * Stays null until onCreateOptionsMenu runs, so any icon update before then is skipped by
     * alteraIconSentido.
     */
    private Menu iconMenu;
    private ArrayList<Rotacao> arrayListPBs;
    /**
     * Holds "DESC" or "ASC" and drives both the sort toggle and the menu icon; any other value
     * leaves the toggle doing nothing but rebuilding the adapter.
     */
    private String sentidoLista;
    private Utilizador utilizador;

    private Toolbar toolBar;
    private TextView toolbar_title;
    private TextView toolbar_subtitle;

    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private TextView textView1;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_pbs);
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_subtitle = (TextView) findViewById(R.id.toolbar_subtitle);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        textView1 = (TextView) findViewById(R.id.textView1);
        listView = (ListView) findViewById(R.id.listView1);
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        //Ação do ListView
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                //Seleciona rotação
                final Rotacao rotacao = arrayListPBs.get(i);

                // Lollipop and later get an animated transition to the detail screen; older
                // versions show the same data in a dialog instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //Mostra Activity com transição
                    Intent intent = new Intent(ListaPBsActivity.this, VisualizaRotacaoActivity.class);
                    intent.putExtra("rotacao", rotacao);
                    intent.putExtra("classe", "ListaPBsActivity");
                    String transitionName = getString(R.string.transicao);
                    // The tapped row view is the shared element, matched to the target screen by
                    // the transition name string resource.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ListaPBsActivity.this, view, transitionName);
                    ActivityCompat.startActivity(ListaPBsActivity.this, intent, options.toBundle());
                } else {
                    //Abre caixa de Diálogo (PopUp)
                    AlertDialog.Builder builder = new AlertDialog.Builder(ListaPBsActivity.this, R.style.MeuDialogThemeGeral);
                    builder.setTitle("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    builder.setCancelable(true);
                    builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.layout_dialog_lista_servico, null);
                    builder.setView(dialogLayout);
                    AlertDialog alertDialog = builder.create();
                    final TextView textView1 = (TextView) dialogLayout.findViewById(R.id.textView1);
                    final TextView textView2 = (TextView) dialogLayout.findViewById(R.id.textView2);
                    final TextView textView3 = (TextView) dialogLayout.findViewById(R.id.textView3);
                    // A "***" in either the place or the hour hides the whole entry line instead
                    // of showing a partial value; the exit line below follows the same rule.
                    if (rotacao.getLocalEntrada().equals("***") || rotacao.getHoraEntrada().equals("***")) {
                        textView1.setVisibility(View.GONE);
                    } else {
                        textView1.setText(rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada());
                    }
                    if (rotacao.getLocalSaida().equals("***") || rotacao.getHoraSaida().equals("***")) {
                        textView2.setVisibility(View.GONE);
                    } else {
                        textView2.setText(rotacao.getLocalSaida() + " " + rotacao.getHoraSaida());
                    }
                    textView3.setText(rotacao.getServico().trim());
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    alertDialog.show();
                }
            }
        });

        // A null bundle means a fresh start, so data comes from the intent extras; otherwise every
        // field is restored from the saved state and nothing is queried again.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            // The year travels as a String and is later passed to Integer.parseInt in the
            // change-year dialog, so it must hold plain digits.
            ano = bundle.getString("ano");
            isResumoAnual = bundle.getBoolean("isResumoAnual");
            toolbar_title.setText("Descansos Trabalhados");
            toolbar_subtitle.setText("Ano " + ano);
            anoNumberPicker = ano;

            if (isResumoAnual == true) {
                //Se vier do resumo anual, a lista já foi recebida e não é preciso pesquisar
                arrayListPBs = bundle.getParcelableArrayList("pbsList");
                sentidoLista = "DESC";
            } else {
                //Pesquisa os descansos trabalhados do ano
                constroiListaInicial();
            }
            // Runs only after arrayListPBs is set on both branches; a null list would throw on
            // size().
            imprimeLista();
        } else {
            ano = savedInstanceState.getString("ano");
            isResumoAnual = savedInstanceState.getBoolean("isResumoAnual");
            arrayListPBs = savedInstanceState.getParcelableArrayList("arrayListPBs");
            sentidoLista = savedInstanceState.getString("sentidoLista");
            anoNumberPicker = savedInstanceState.getString("anoNumberPicker");
            imprimeLista();
        }
    }

    /**
     * Switches between the list panel and the empty panel and writes the toolbar texts. For
     * example, 12 entries in year "2023" give the subtitle "Ano 2023 - Total: 12", while an empty
     * list shows the year in the empty panel and just "Ano 2023".
     */
    private void imprimeLista() {
        if (arrayListPBs.size() > 0) {
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);

            // A new adapter is built on every call, so the ListView always reflects the current
            // list contents and order.
            listView.setAdapter(new ListaPBsAdapter(ListaPBsActivity.this, arrayListPBs));
            toolbar_title.setText("Descansos Trabalhados");
            toolbar_subtitle.setText("Ano " + ano + " - Total: " + arrayListPBs.size());
        } else {
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
            textView1.setText(String.valueOf(ano));
            toolbar_title.setText("Descansos Trabalhados");
            toolbar_subtitle.setText("Ano " + ano);
        }
        // Keeps the sort icon in step after a rebuild; it does nothing while the menu is not yet
        // inflated.
        alteraIconSentido();
    }

    /**
     * Always re-queries for the current ano and resets the order to newest first, whatever order
     * was shown before.
     */
    private void constroiListaInicial() {
        //Pesquisa descansos trabalhados do ano selecionado
        arrayListPBs = ApoioRotacoes.capturaDescansosTrabalhadosList(ListaPBsActivity.this, ano, true);
        // Sorts the list in place, so the same ArrayList instance is what the adapter and the
        // saved state see.
        Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(arrayListPBs);
        sentidoLista = "DESC";
        alteraIconSentido();
    }

    /**
     * Chooses the descending, ascending or neutral icon from sentidoLista; it is safe to call
     * before the menu exists because of the null checks.
     */
    private void alteraIconSentido() {
        if (iconMenu != null && sentidoLista != null) {
            if (sentidoLista.equals("DESC")) {
                iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(ListaPBsActivity.this, R.drawable.ic_swap_vert_desc));
            } else if (sentidoLista.equals("ASC")) {
                iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(ListaPBsActivity.this, R.drawable.ic_swap_vert_asc));
            } else {
                iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(ListaPBsActivity.this, R.drawable.ic_swap_vert));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lista_pbs, menu);
        // Kept so that later sort changes can swap the icon without rebuilding the menu; the call
        // after it applies the order set during onCreate.
        iconMenu = menu;
        alteraIconSentido();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //Seleção do item de "Voltar"
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        //Seleção item: Ver gráfico
        if (id == R.id.grafico) {
            Bundle bundle = new Bundle();
            // ano is already a String, so String.valueOf passes the same text on, or "null" if it
            // were unset.
            bundle.putString("ano", String.valueOf(ano));
            Intent intent = new Intent(ListaPBsActivity.this, ListaPBsGraficoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            return true;
        }

        //Seleção item: Inverter lista
        if (id == R.id.inverter_lista) {
            // Sorts in place and flips the stored direction; "DESC" becomes "ASC" and the reverse.
            if (sentidoLista.equals("DESC")) {
                Apoio.ordenaArrayObjetosRotacaoDatasASC_1(arrayListPBs);
                sentidoLista = "ASC";
            } else if (sentidoLista.equals("ASC")) {
                Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(arrayListPBs);
                sentidoLista = "DESC";
            }
            // Rebuilding the adapter redraws the rows in the new order and keeps click positions
            // aligned with the list.
            listView.setAdapter(new ListaPBsAdapter(ListaPBsActivity.this, arrayListPBs));
            alteraIconSentido();
            return true;
        }

        //Seleção item: Exportar PDF
        if (id == R.id.exportar_pdf) {
            // Runs the export in the background with the current list in its current order; for
            // year "2024" the title passed is "2024 - Descansos Trabalhados".
            new ExportaFicheiroPdfTasck(this, ListaPBsActivity.this, arrayListPBs, ano + " - Descansos Trabalhados", ano).execute();
            return true;
        }

        //Seleção item: Alterar ano e pesquisar
        if (id == R.id.alterar_ano) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ListaPBsActivity.this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Alterar Ano");
            builder.setIcon(R.drawable.ic_format_line_2);
            builder.setCancelable(true);
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.layout_numberpicker, null);
            builder.setView(dialogLayout);
            // The confirming action sits in the negative button slot and cancel in the positive
            // one, so the dialog theme decides which side each appears on.
            builder.setNegativeButton("Alterar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Commits the picked year, then rebuilds and redraws; this re-queries even
                    // when the screen started from a summary list.
                    ano = anoNumberPicker;
                    constroiListaInicial();
                    imprimeLista();
                }
            });
            builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog alertDialog = builder.create();
            // Parsed before the dialog is shown; a non-numeric ano would throw a
            // NumberFormatException here.
            int anoInt = Integer.parseInt(ano);
            // Resets the staging year so that cancelling and reopening starts from the year
            // actually on screen, not a previously scrolled value.
            anoNumberPicker = ano;
            final NumberPicker numberPicker = (NumberPicker) dialogLayout.findViewById(R.id.numberPicker1);
            // The picker only offers years from 2000 to 2100, so the starting year should fall in
            // that range to be shown as is.
            numberPicker.setMinValue(2000);
            numberPicker.setMaxValue(2100);
            numberPicker.setValue(anoInt);
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Updates only the staging field; the list is untouched until "Alterar" is
                    // pressed.
                    anoNumberPicker = String.valueOf(numberPicker.getValue());
                }
            });
            alertDialog.show();
            return true;
        }

        //Seleção item: Ajuda
        if (id == R.id.menu_ajuda) {
            // The legend uses HTML font tags for the three date colours that the rows use.
            String message = "- Data na cor <font color='#16b004'><b>VERDE</b></font> representa <b>DOMINGO</b>" +
                    "\n\n" +
                    "- Data na cor <font color='#FFFF00'><b>AMARELO</b></font> representa <b>SÁBADO</b>" +
                    "\n\n" +
                    "- Data na cor <font color='#FFFFFF'><b>BRANCA</b></font> representa <b>DIA DE SEMANA</b>";
            // HTML rendering collapses plain newlines, so they are turned into explicit line
            // breaks before parsing.
            message = message.replaceAll("\n", "<br />");
            AlertDialog.Builder builder = new AlertDialog.Builder(ListaPBsActivity.this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Ajuda");
            builder.setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
            builder.setIcon(R.drawable.help_circle_1);
            builder.setCancelable(true);
            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the list itself, its order and the pending picker year, so a recreated activity
     * redraws the same rows in the same order without running the query again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ano", ano);
        outState.putBoolean("isResumoAnual", isResumoAnual);
        outState.putParcelableArrayList("arrayListPBs", arrayListPBs);
        outState.putString("sentidoLista", sentidoLista);
        outState.putString("anoNumberPicker", anoNumberPicker);
    }
}
