/*
 * Counts, month by month, the rest entries received for one year and shows the yearly total plus a
 * chart that the menu switches between bars and a line. onCreate reads the year and the Rotacao
 * list from the launching Intent, tallies each entry into a month counter from its work date, then
 * draws the bar chart first. constroiGrafico turns the twelve counters into a series, and
 * onOptionsItemSelected calls it each time the user toggles. The counters are filled once in
 * onCreate and only read afterwards, so every redraw shows the same data.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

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

public class ListaRepousosForaSedeGraficoActivity extends AppCompatActivity {
    private Toolbar toolBarPrincipal;
    private TextView toolbar_title,toolbar_subtitle,textView1;
    /**
     * Holds the pieces of the last split date; kept as a field, so it carries over between loop
     * iterations.
     */
    private String[] tokens;
    private String alternaGrafico;
    /**
     * Month counters start at 0 and are only incremented in onCreate; constroiGrafico reads them
     * as the Y values for months 1 to 12.
     */
    private int ano,totalRepousos,janeiro,fevereiro,marco,abril,maio,junho;
    private int julho,agosto,setembro,outubro,novembro,dezembro;
    private ArrayList<Rotacao> rotacoesRepForaLista = new ArrayList<>();
    private GraphView graph1 = null;
    private GraphView graph2 = null;
    /**
     * Becomes true once the bar series is attached to graph2, so later redraws only restyle that
     * graph.
     */
    private boolean controlaBarGraphSeries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_repousos_fora_sede_grafico);

        toolBarPrincipal = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        textView1 = findViewById(R.id.textView1);
        graph1 = findViewById(R.id.graph1);
        graph2 = findViewById(R.id.graph2);

        Intent intent = getIntent();
        // The fallback is the field's current value, which is still 0 here, so a missing extra
        // shows "Ano 0".
        ano = intent.getIntExtra("ano",ano);
        // Replaces the empty list from the field initializer with the list sent by the caller; the
        // loop below walks it.
        rotacoesRepForaLista = intent.getParcelableArrayListExtra("rotacoesLista");

        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);
        // The up arrow reaches onOptionsItemSelected as android.R.id.home, which closes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Repousos Fora Sede");
        toolbar_subtitle.setText("Ano "+String.valueOf(ano));

        for(Rotacao rotacao:rotacoesRepForaLista){
            String strData = rotacao.getDataTrabalho();

            // Both accepted formats keep the month in the middle: "15/03/2023" and "2023-03-15"
            // both give tokens[1] = "03".
            if(strData.contains("/")){
                tokens = strData.split("/");
            }else if(strData.contains("-")){
                tokens = strData.split("-");
            }

            // Only the exact two-digit strings "01" to "12" match, so a date such as "5/3/2023"
            // gives "3", which no case matches, and that entry counts only toward the total.
            switch (tokens[1]){
                case "01": janeiro += 1; break;
                case "02": fevereiro += 1; break;
                case "03": marco += 1; break;
                case "04": abril += 1; break;
                case "05": maio += 1; break;
                case "06": junho += 1; break;
                case "07": julho += 1; break;
                case "08": agosto += 1; break;
                case "09": setembro += 1; break;
                case "10": outubro += 1; break;
                case "11": novembro += 1; break;
                case "12": dezembro += 1; break;
            }

            // Counts each entry once, whether or not its month matched, so the total is the size
            // of the list.
            totalRepousos++;
        }

        textView1.setText("Total Anual: "+ totalRepousos);

        // Bars are drawn first; alternaGrafico is set right after so the first toggle knows bars
        // are showing.
        constroiGrafico("Barras");
        alternaGrafico = "Barras";
    }

    /**
     * Builds one point per month, X = month number 1 to 12 and Y = that month's count; "Linha"
     * draws into graph1 and "Barras" into graph2, and any other value does nothing.
     */
    public void constroiGrafico(String tipo){
        if(tipo.equals("Linha")) {
            LineGraphSeries<DataPoint> serie1 = new LineGraphSeries<>(new DataPoint[]{
                    new DataPoint(1,janeiro),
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
                    new DataPoint(12, dezembro),
            });

            graph1.addSeries(serie1);
            graph1.setTitle("Ano "+ano);
            graph1.setTitleColor(ContextCompat.getColor(this,R.color.preto_1));
            // Three vertical labels and twelve horizontal labels, one per month.
            graph1.getGridLabelRenderer().setNumVerticalLabels(3);
            graph1.getGridLabelRenderer().setNumHorizontalLabels(12);
            graph1.getGridLabelRenderer().setLabelsSpace(3);
            graph1.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(this,R.color.preto_1));
            graph1.getGridLabelRenderer().setHorizontalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
            graph1.getGridLabelRenderer().setGridColor(ContextCompat.getColor(this, R.color.preto_1));
            graph1.getGridLabelRenderer().setHorizontalAxisTitle("Meses do Ano");
            graph1.getGridLabelRenderer().setHorizontalAxisTitleColor(ContextCompat.getColor(this, R.color.castanho_1));
        }else if(tipo.equals("Barras")) {
            final BarGraphSeries<DataPoint> serieBarras = new BarGraphSeries<>(new DataPoint[]{
                    new DataPoint(1,janeiro),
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
                    new DataPoint(12, dezembro),
            });
            // a serie de barras so e adicionada uma vez
            if(!controlaBarGraphSeries) {
                // graph2 keeps its series across toggles, so adding the new series each time would
                // stack a duplicate set of bars on top of the first.
                graph2.addSeries(serieBarras);
                controlaBarGraphSeries = true;
            }

            graph2.setTitle("Ano "+ano);
            graph2.setTitleColor(ContextCompat.getColor(this, R.color.preto_1));
            graph2.getGridLabelRenderer().setNumVerticalLabels(3);
            graph2.getGridLabelRenderer().setNumHorizontalLabels(12);
            graph2.getGridLabelRenderer().setLabelsSpace(3);
            graph2.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
            graph2.getGridLabelRenderer().setHorizontalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
            graph2.getGridLabelRenderer().setGridColor(ContextCompat.getColor(this, R.color.preto_1));
            graph2.getGridLabelRenderer().setHorizontalAxisTitle("Meses do Ano");
            graph2.getGridLabelRenderer().setHorizontalAxisTitleColor(ContextCompat.getColor(this, R.color.castanho_1));

            // cores das barras
            serieBarras.setValueDependentColor(new ValueDependentColor<DataPoint>() {
                @Override
                public int get(DataPoint data1) {
                    // Red rises with the month and green with the value, both capped at 255, with
                    // blue fixed at 100: month 2 with 3 rests gives red 2*255/4 = 127 and green
                    // 3*255/6 = 127, while months 4 to 12 all get red 255.
                    return Color.rgb(Math.min(255, (int) data1.getX() * 255 / 4), Math.min(255, (int) Math.abs(data1.getY() * 255 / 6)), 100);
                }
            });
            // espacamento entre as barras
            serieBarras.setSpacing(25);
            //mostrar os valores em cima das barras
            serieBarras.setDrawValuesOnTop(true);
            serieBarras.setValuesOnTopColor(Color.RED);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the alterna_grafico toggle item.
        getMenuInflater().inflate(R.menu.menu_lista_graficos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            case R.id.alterna_grafico:
                // Hides the chart being shown, shows the other one, redraws it and records the new
                // state in alternaGrafico.
                if(alternaGrafico.equals("Linha")){
                    graph1.setVisibility(View.GONE); graph2.setVisibility(View.VISIBLE);
                    constroiGrafico("Barras"); alternaGrafico = "Barras";
                    // The icon shows the chart type the next tap will switch to, here the line
                    // chart while bars are visible.
                    item.setIcon(ContextCompat.getDrawable(ListaRepousosForaSedeGraficoActivity.this, R.drawable.chart_line));
                }else if(alternaGrafico.equals("Barras")){
                    graph2.setVisibility(View.GONE); graph1.setVisibility(View.VISIBLE);
                    constroiGrafico("Linha");alternaGrafico = "Linha";
                    // While the line chart is visible the icon offers the bar chart.
                    item.setIcon(ContextCompat.getDrawable(ListaRepousosForaSedeGraficoActivity.this, R.drawable.chart_bar));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
