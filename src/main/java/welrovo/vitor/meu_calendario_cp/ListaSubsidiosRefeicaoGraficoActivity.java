/*
 * Adds up, month by month, the meal allowance amounts of the received work entries for one year
 * and shows the yearly total plus a chart that the menu switches between bars and a line. onCreate
 * reads the year and the Rotacao list from the launching Intent, adds each entry's
 * getSbsRefeicaoQtd() value to the month found in its work date, and formats the total with two
 * decimals. constroiGrafico turns the twelve float sums into a series for graph2 (bars) or graph1
 * (line), and onOptionsItemSelected swaps between them. The sums are computed once in onCreate and
 * only read by later redraws.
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

import java.text.DecimalFormat;
import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.dados.Rotacao;

public class ListaSubsidiosRefeicaoGraficoActivity extends AppCompatActivity {
    private Toolbar toolBarPrincipal;
    private TextView toolbar_title,toolbar_subtitle,textView1;
    private String alternaGrafico;
    /**
     * Holds the pieces of the last split date; as a field it keeps its value from one entry to the
     * next.
     */
    private String[] tokens;
    private int ano;
    /**
     * Monthly sums are floats because each entry adds an amount, not a count; they start at 0 and
     * become the Y values of months 1 to 12.
     */
    private float janeiro,fevereiro,marco,abril,maio,junho;
    private float julho,agosto,setembro,outubro,novembro,dezembro;
    private float totalSubsidiosRefeicao;
    private ArrayList<Rotacao> rotacoesSubsRefeicaoList = new ArrayList<>();
    /**
     * The "0.00" pattern always prints two decimals using the default locale's separator: a total
     * of 12.5 shows as "12.50", or "12,50" under a locale with a decimal comma.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private GraphView graph1 = null;
    private GraphView graph2 = null;
    /**
     * Set once the bar series is attached to graph2, so later bar redraws do not attach it again.
     */
    private boolean controlaBarGraphSeries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_subsidios_refecao_grafico);

        toolBarPrincipal = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        textView1 = findViewById(R.id.textView1);
        graph1 = findViewById(R.id.graph1);
        graph2 = findViewById(R.id.graph2);

        Intent intent = getIntent();
        // The fallback is the field itself, still 0 at this point, so without the extra the
        // subtitle reads "Ano 0".
        ano = intent.getIntExtra("ano",ano);
        // The caller's list replaces the empty initial list and drives the loop below.
        rotacoesSubsRefeicaoList = intent.getParcelableArrayListExtra("rotacoesLista");

        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Subsidios Refeição");
        toolbar_subtitle.setText("Ano "+String.valueOf(ano));

        for(Rotacao rotacao:rotacoesSubsRefeicaoList){
            String strData = rotacao.getDataTrabalho();

            // Both date shapes put the month second: "15/03/2023" and "2023-03-15" both give
            // tokens[1] = "03".
            if(strData.contains("/")){
                tokens = strData.split("/");
            }else if(strData.contains("-")){
                tokens = strData.split("-");
            }

            // Only "01" to "12" match; a single-digit month such as "3" matches no case, so that
            // entry's amount reaches the total but no month bar.
            switch (tokens[1]){
                case "01": janeiro += rotacao.getSbsRefeicaoQtd(); break;
                case "02": fevereiro += rotacao.getSbsRefeicaoQtd(); break;
                case "03": marco += rotacao.getSbsRefeicaoQtd(); break;
                case "04": abril += rotacao.getSbsRefeicaoQtd(); break;
                case "05": maio += rotacao.getSbsRefeicaoQtd(); break;
                case "06": junho += rotacao.getSbsRefeicaoQtd(); break;
                case "07": julho += rotacao.getSbsRefeicaoQtd(); break;
                case "08": agosto += rotacao.getSbsRefeicaoQtd(); break;
                case "09": setembro += rotacao.getSbsRefeicaoQtd(); break;
                case "10": outubro += rotacao.getSbsRefeicaoQtd(); break;
                case "11": novembro += rotacao.getSbsRefeicaoQtd(); break;
                case "12": dezembro += rotacao.getSbsRefeicaoQtd(); break;
            }

            // The total adds every entry's amount, matched month or not; e.g. 2.5 in "03" plus 1.0
            // in "04" gives 3.5, shown as "3.50".
            totalSubsidiosRefeicao += rotacao.getSbsRefeicaoQtd();
        }

        textView1.setText("Total Anual: "+decimalFormat.format(totalSubsidiosRefeicao));

        // The bar chart is drawn first, and alternaGrafico records it so the first toggle switches
        // to the line.
        constroiGrafico("Barras");
        alternaGrafico = "Barras";
    }

    /**
     * Builds twelve points, X = month 1 to 12 and Y = that month's sum; "Linha" targets graph1,
     * "Barras" targets graph2, and any other text draws nothing.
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
            // Five vertical labels, more than the rest-count chart uses, and twelve horizontal
            // labels, one per month.
            graph1.getGridLabelRenderer().setNumVerticalLabels(5);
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
                // graph2 is reused across toggles, so attaching the bar series again would draw a
                // second copy of the same bars.
                graph2.addSeries(serieBarras);
                controlaBarGraphSeries = true;
            }

            graph2.setTitle("Ano "+ano);
            graph2.setTitleColor(ContextCompat.getColor(this, R.color.preto_1));
            graph2.getGridLabelRenderer().setNumVerticalLabels(5);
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
                public int get(DataPoint data) {
                    // Red grows with the month and green with the amount, each capped at 255, blue
                    // fixed at 100: month 3 with 1.5 gives red 3*255/4 = 191 and green
                    // (int)(1.5*255/6) = 63, and any amount of 6 or more gives full green.
                    return Color.rgb(Math.min(255, (int) data.getX() * 255 / 4), Math.min(255, (int) Math.abs(data.getY() * 255 / 6)), 100);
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
        // Inflates the menu holding the alterna_grafico toggle.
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
                // Switches visibility to the other chart, redraws it and stores the new state so
                // the next tap goes back.
                if(alternaGrafico.equals("Linha")){
                    graph1.setVisibility(View.GONE); graph2.setVisibility(View.VISIBLE);
                    constroiGrafico("Barras"); alternaGrafico = "Barras";
                    // While bars are showing, the icon offers the line chart as the next choice.
                    item.setIcon(ContextCompat.getDrawable(ListaSubsidiosRefeicaoGraficoActivity.this, R.drawable.chart_line));
                }else if(alternaGrafico.equals("Barras")){
                    graph2.setVisibility(View.GONE); graph1.setVisibility(View.VISIBLE);
                    constroiGrafico("Linha");alternaGrafico = "Linha";
                    // While the line is showing, the icon offers the bar chart.
                    item.setIcon(ContextCompat.getDrawable(ListaSubsidiosRefeicaoGraficoActivity.this, R.drawable.chart_bar));
                }
                return true;
            default:
                // Any other item goes to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
