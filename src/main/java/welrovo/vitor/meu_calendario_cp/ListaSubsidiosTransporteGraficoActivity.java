/*
 * Counts one year's rotations per month from a list passed in through the launching Intent and
 * plots those counts as either a bar chart or a line chart. onCreate reads the year and the
 * Rotacao list, adds each entry's date month to one of twelve counters and to a yearly total, then
 * draws the bar chart. constroiGrafico turns the counters into a series for the chosen GraphView.
 * The options menu swaps which of the two GraphViews is visible and records the current one in
 * alternaGrafico. The counters must be filled before any chart is built, since both series read
 * them.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.ValueDependentColor;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.dados.Rotacao;

public class ListaSubsidiosTransporteGraficoActivity extends AppCompatActivity {

    private Toolbar toolBarPrincipal;
    private TextView toolbar_title, toolbar_subtitle, textView1;
    private GraphView graph1, graph2;

    private ArrayList<Rotacao> rotacoesAbonTranspLista = new ArrayList<>();
    /**
     * Parts of the current entry's date after splitting; index 1 is read as the month for either
     * separator, so "15/03/2023" and "2023-03-15" both give "03".
     */
    private String[] tokens;
    /**
     * One counter per month, starting at zero and filled only in onCreate; constroiGrafico plots
     * them at x values 1 to 12.
     */
    private int janeiro, fevereiro, marco, abril, maio, junho, julho, agosto, setembro, outubro, novembro, dezembro;
    private int ano, totalSbsTransporte;
    /**
     * Set once the bar series has been attached to graph2. Later "Barras" calls build a new series
     * but do not attach it, so graph2 keeps the first one.
     */
    private boolean controlaBarGraphSeries;
    /**
     * Holds "Barras" or "Linha" for the chart now shown, and picks the branch taken when the
     * toggle menu item is pressed.
     */
    private String alternaGrafico;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_subsidios_transporte_grafico);

        toolBarPrincipal = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        textView1 = findViewById(R.id.textView1);
        graph1 = findViewById(R.id.graph1);
        graph2 = findViewById(R.id.graph2);

        Intent i = getIntent();
        // Falls back to the field's current value, 0, when the Intent carries no "ano" extra.
        ano = i.getIntExtra("ano", ano);
        rotacoesAbonTranspLista = i.getParcelableArrayListExtra("rotacoesLista");
        // Blank toolbar title and subtitle, because the custom toolbar_title and toolbar_subtitle
        // TextViews show the text instead.
        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);
        // The up arrow this enables is handled in onOptionsItemSelected, which closes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Subsidios Transporte");
        toolbar_subtitle.setText("Ano " + String.valueOf(ano));

        for (Rotacao rot : rotacoesAbonTranspLista) {
            String string = rot.getDataTrabalho();

            if (string.contains("/")) {
                tokens = string.split("/");
            } else if (string.contains("-")) {
                tokens = string.split("-");
            }

            // A month string other than "01" to "12", such as "3", matches no case. That entry
            // still adds to the total below.
            switch (tokens[1]) {
                case "01":
                    janeiro += 1;
                    break;

                case "02":
                    fevereiro += 1;
                    break;

                case "03":
                    marco += 1;
                    break;

                case "04":
                    abril += 1;
                    break;

                case "05":
                    maio += 1;
                    break;

                case "06":
                    junho += 1;
                    break;

                case "07":
                    julho += 1;
                    break;

                case "08":
                    agosto += 1;
                    break;

                case "09":
                    setembro += 1;
                    break;

                case "10":
                    outubro += 1;
                    break;

                case "11":
                    novembro += 1;
                    break;

                case "12":
                    dezembro += 1;
                    break;
            }
            // Counts every entry, including those whose month matched no case, so the total can
            // exceed the sum of the twelve counters.
            totalSbsTransporte += 1;
        }
        // Only the yearly total is written here; the per-month figures appear only in the charts.
        textView1.setText("Total Anual: " + totalSbsTransporte);
        constroiGrafico("Barras");
        alternaGrafico = "Barras";
    }

    /**
     * Builds the chart named by opcao ("Linha" or "Barras") from the month counters. Any other
     * value does nothing.
     */
    public void constroiGrafico(String opcao) {
        if (opcao.equals("Linha")) {
            LineGraphSeries<DataPoint> series = new LineGraphSeries<>(new DataPoint[]{
                    new DataPoint(1, janeiro),
                    new DataPoint(2, fevereiro),
                    new DataPoint(3, marco),
                    new DataPoint(4, abril),
                    new DataPoint(5, maio),
                    new DataPoint(6, junho),
                    new DataPoint(7, julho),
                    new DataPoint(8, agosto),
                    new DataPoint(9, setembro),
                    new DataPoint(10, outubro),
                    new DataPoint(11, novembro),
                    new DataPoint(12, dezembro)
            });
            // Added on each "Linha" call; this branch has no once-only flag like the one the bar
            // branch uses.
            graph1.addSeries(series);

            String s = "Ano " + String.valueOf(ano);
            graph1.setTitle(s);
            graph1.setTitleColor(ContextCompat.getColor(this, R.color.preto_1));
            // Five vertical labels and twelve horizontal ones, so each month from 1 to 12 gets its
            // own tick.
            graph1.getGridLabelRenderer().setNumVerticalLabels(5);
            graph1.getGridLabelRenderer().setNumHorizontalLabels(12);
            graph1.getGridLabelRenderer().setLabelsSpace(3);
            graph1.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
            graph1.getGridLabelRenderer().setHorizontalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
            graph1.getGridLabelRenderer().setGridColor(ContextCompat.getColor(this, R.color.preto_1));
            graph1.getGridLabelRenderer().setHorizontalAxisTitle("Meses do Ano");
            graph1.getGridLabelRenderer().setHorizontalAxisTitleColor(ContextCompat.getColor(this, R.color.castanho_1));

        } else if (opcao.equals("Barras")) {
            BarGraphSeries<DataPoint> series = new BarGraphSeries<>(new DataPoint[]{
                    new DataPoint(1, janeiro),
                    new DataPoint(2, fevereiro),
                    new DataPoint(3, marco),
                    new DataPoint(4, abril),
                    new DataPoint(5, maio),
                    new DataPoint(6, junho),
                    new DataPoint(7, julho),
                    new DataPoint(8, agosto),
                    new DataPoint(9, setembro),
                    new DataPoint(10, outubro),
                    new DataPoint(11, novembro),
                    new DataPoint(12, dezembro)
            });

            // Attaches only the first bar series, so switching back to bars repeatedly does not
            // stack series on graph2.
            if (controlaBarGraphSeries == false) {
                graph2.addSeries(series);
                controlaBarGraphSeries = true;
            }

            String s = "Ano " + String.valueOf(ano);
            graph2.setTitle(s);
            graph2.setTitleColor(ContextCompat.getColor(this, R.color.preto_1));
            graph2.getGridLabelRenderer().setNumVerticalLabels(5);
            graph2.getGridLabelRenderer().setNumHorizontalLabels(12);
            graph2.getGridLabelRenderer().setLabelsSpace(3);
            graph2.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
            graph2.getGridLabelRenderer().setHorizontalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
            graph2.getGridLabelRenderer().setGridColor(ContextCompat.getColor(this, R.color.preto_1));
            graph2.getGridLabelRenderer().setHorizontalAxisTitle("Meses do Ano");
            graph2.getGridLabelRenderer().setHorizontalAxisTitleColor(ContextCompat.getColor(this, R.color.castanho_1));

            series.setValueDependentColor(new ValueDependentColor<DataPoint>() {
                @Override
                public int get(DataPoint data) {
                    // Colour is derived from the month index and count: month 2 with 3 rides gives
                    // red 2*255/4 = 127 and green 3*255/6 = 127. From month 5 or 7 rides upward
                    // the channel is capped at 255.
                    return Color.rgb(Math.min(255, (int) data.getX() * 255 / 4), Math.min(255, (int) Math.abs(data.getY() * 255 / 6)), 100);
                }
            });
            // Gap between bars, which GraphView treats as a percentage of the bar width.
            series.setSpacing(25);
            // Writes each month's count above its bar, in red.
            series.setDrawValuesOnTop(true);
            series.setValuesOnTopColor(Color.RED);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the alterna_grafico toggle item.
        getMenuInflater().inflate(R.menu.menu_lista_graficos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // Up arrow: closes this screen and returns to the caller.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.alterna_grafico) {
            // The toggle hides the current graph, shows the other one, builds its series, and
            // updates alternaGrafico so that the next press reverses the switch.
            if (alternaGrafico.equals("Linha")) {
                graph1.setVisibility(View.GONE);
                graph2.setVisibility(View.VISIBLE);
                constroiGrafico("Barras");
                alternaGrafico = "Barras";
                // The icon shows the chart type the next press will switch to: the line icon while
                // bars are shown.
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.chart_line));

            } else if (alternaGrafico.equals("Barras")) {
                graph2.setVisibility(View.GONE);
                graph1.setVisibility(View.VISIBLE);
                constroiGrafico("Linha");
                alternaGrafico = "Linha";
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.chart_bar));
            }
            return true;
        }

        // Items this activity does not handle go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
