/*
 * Shows, for the year passed in the intent extra "ano", how many compensated rests fall in each
 * month, as a bar chart or as a line chart against the rests worked. onCreate loads both lists
 * through ApoioRotacoes and shows the bar view, and the toolbar toggle switches between the two
 * views. Each counting method rewrites the same twelve month fields, and each chart method reads
 * them. So every chart must be built right after counting its own list.
 */
package welrovo.vitor.meu_calendario_cp;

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
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.ValueDependentColor;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;

/**
 * The toolbar title and subtitle are custom TextViews, graph1 holds the bar chart and graph2 the
 * two-line comparison, and only one of the two graphs is visible at a time.
 */
public class ListaPBsCompensadosGraficoActivity extends AppCompatActivity {

    private Bundle bundle;
    private Toolbar toolBarPrincipal;
    private TextView toolbar_title, toolbar_subtitle, textView1, textView2;
    /**
     * "Barras" or "Linha" names the view on screen; both onOptionsItemSelected and
     * imprimeTextViewsQuantidades branch on it.
     */
    private String ano, alternaGrafico = "Barras";
    /**
     * Holds the pieces of the last date split by a counting method; only index 1, the month, is
     * read.
     */
    private String[] tokens;
    /**
     * arrayListPBs holds the rests worked and arrayListPBsCompsd the rests compensated for the
     * chosen year; their sizes are the totals printed below the chart.
     */
    private ArrayList<Rotacao> arrayListPBs, arrayListPBsCompsd;
    /**
     * Per-month counters shared by both counting methods; each run resets all twelve to 0 before
     * counting, so they hold only the list counted last.
     */
    private int janeiro, fevereiro, marco, abril, maio, junho;
    private int julho, agosto, setembro, outubro, novembro, dezembro;
    /**
     * Each flag turns true once its series has been added to its graph, so toggling back and forth
     * never adds a second copy of that series.
     */
    private boolean controlaBarGraphSeries, controlaLineGraphSeries1, controlaLineGraphSeries2;
    private GraphView graph1, graph2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_compensacoes_pbs_grafico);

        // The year comes only from the intent extras, and it is used in the toolbar subtitle, the
        // data queries and the bar chart title.
        bundle = getIntent().getExtras();
        ano = bundle.getString("ano");

        toolBarPrincipal = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal); //Mostrar Toolbar

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //Seta Voltar na Toolbar

        toolbar_title.setText("Descansos Compensados");
        toolbar_subtitle.setText("Ano " + ano);

        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);

        graph1 = findViewById(R.id.graph1);
        graph2 = findViewById(R.id.graph2);

        // The false flag is passed as is to the query for rests worked; the compensated list is
        // loaded for the same year.
        arrayListPBs = ApoioRotacoes.capturaDescansosTrabalhadosList(this, ano, false);
        arrayListPBsCompsd = ApoioRotacoes.capturaDescancosCompensadosList(this, ano);

        // The counts must exist before the bar chart is built, because the chart reads them from
        // the month fields.
        capturaDescansosCompensados();
        descansosCompensadosGraficoBarras();
        imprimeTextViewsQuantidades();
    }
    /*--------------------------------------!!!! MÉTODOS INICIAIS !!!!-------------------------------------*/

    /*-------------------------------------- INICIO MENU SUPERIOR -------------------------------------*/

    @Override
    public boolean onCreateOptionsMenu(Menu menu){ //Item menu topo da Activity
        getMenuInflater().inflate(R.menu.menu_lista_pbs_grafico, menu);
        return true;
    }

    @Override //------------------------------ NÃO ESQUECER DE DAR UM "return true ou super" NO FIM -----------------------
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        // The toolbar back arrow closes this screen and returns to the one below it in the stack.
        if (id == android.R.id.home){
            finish(); //Se tiver 2 Activities ativas e apertar o botão "voltar" da Toolbar, dá o mesmo efeito do botão "voltar" de um Layout.
            return true;
        }

        // Each press swaps the view, recounts and rebuilds the charts, then sets the icon to the
        // view the next press will show.
        if (id == R.id.alterna_grafico){

            if (alternaGrafico.equals("Linha")){
                alternaGrafico = "Barras";
                capturaDescansosCompensados();
                descansosCompensadosGraficoBarras();
                imprimeTextViewsQuantidades();
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.chart_line));

            }else if (alternaGrafico.equals("Barras")){
                alternaGrafico = "Linha";
                // Order matters here: the compensated counts are taken and drawn first, then the
                // worked counts overwrite the same fields and are drawn. Swapping the pairs would
                // plot one list's counts under the other's title.
                capturaDescansosCompensados();
                descansosCompensadosGraficoLinha();
                capturaDescansosTrabalhados();
                descansosTrabalhadosGraficoLinha();
                imprimeTextViewsQuantidades();
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.chart_bar));
            }

            // Returning true marks the press as handled, so the superclass does not process it
            // again.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /*-------------------------------------- FIM MENU SUPERIOR -------------------------------------*/

    /*-------------------------------------- DEMAIS MÉTODOS --------------------------------------------------*/

    private void imprimeTextViewsQuantidades(){
        textView1.setTextColor(ContextCompat.getColor(this, R.color.verde_1));
        textView1.setText("Descansos Compensados: " + arrayListPBsCompsd.size());

        // Only the line view compares two lists, so the worked total is shown there alone; the
        // compensated total is printed in both views.
        if (alternaGrafico != null && alternaGrafico.equalsIgnoreCase("Barras")){
            textView2.setVisibility(View.GONE);
        }else{
            textView2.setVisibility(View.VISIBLE);
            textView2.setTextColor(ContextCompat.getColor(this, R.color.violeta_4));
            textView2.setText("Descansos Trabalhados: " + arrayListPBs.size());
        }
    }

    /**
     * Counts the rests worked per month into the shared fields; descansosTrabalhadosGraficoLinha
     * must run next, before any other count replaces them.
     */
    private void capturaDescansosTrabalhados(){

        janeiro = 0;
        fevereiro = 0;
        marco = 0;
        abril = 0;
        maio = 0;
        junho = 0;
        julho = 0;
        agosto = 0;
        setembro = 0;
        outubro = 0;
        novembro = 0;
        dezembro = 0;

        // Each entry adds one to the field of the month in its work date.
        for (Rotacao rot : arrayListPBs) {

            String dataPB = rot.getDataTrabalho();

            // Dates may use "/" or "-" as separator; either way the month is taken as the second
            // piece, as in "dd/MM/yyyy" giving "MM".
            if (dataPB.contains("/")) {
                tokens = dataPB.split("/");
            } else if (dataPB.contains("-")) {
                tokens = dataPB.split("-");
            }

            // Month keys must be two digits: a piece "03" increments marco, while "3" or any value
            // outside "01" to "12" matches no case and is not counted.
            switch (tokens[1]) {

                case "01":
                    janeiro++;
                    break;

                case "02":
                    fevereiro++;
                    break;

                case "03":
                    marco++;
                    break;

                case "04":
                    abril++;
                    break;

                case "05":
                    maio++;
                    break;

                case "06":
                    junho++;
                    break;

                case "07":
                    julho++;
                    break;

                case "08":
                    agosto++;
                    break;

                case "09":
                    setembro++;
                    break;

                case "10":
                    outubro++;
                    break;

                case "11":
                    novembro++;
                    break;

                case "12":
                    dezembro++;
                    break;
            }
        }
    }

    /**
     * Same counting as capturaDescansosTrabalhados, but over the compensated list; both the bar
     * chart and the compensated line read its result.
     */
    private void capturaDescansosCompensados(){

        janeiro = 0;
        fevereiro = 0;
        marco = 0;
        abril = 0;
        maio = 0;
        junho = 0;
        julho = 0;
        agosto = 0;
        setembro = 0;
        outubro = 0;
        novembro = 0;
        dezembro = 0;

        // Compensated entries are also grouped by getDataTrabalho, the same date field used for
        // the rests worked.
        for (Rotacao rot : arrayListPBsCompsd) {

            String dataPB = rot.getDataTrabalho();

            if (dataPB.contains("/")) {
                tokens = dataPB.split("/");
            } else if (dataPB.contains("-")) {
                tokens = dataPB.split("-");
            }

            switch (tokens[1]) {

                case "01":
                    janeiro++;
                    break;

                case "02":
                    fevereiro++;
                    break;

                case "03":
                    marco++;
                    break;

                case "04":
                    abril++;
                    break;

                case "05":
                    maio++;
                    break;

                case "06":
                    junho++;
                    break;

                case "07":
                    julho++;
                    break;

                case "08":
                    agosto++;
                    break;

                case "09":
                    setembro++;
                    break;

                case "10":
                    outubro++;
                    break;

                case "11":
                    novembro++;
                    break;

                case "12":
                    dezembro++;
                    break;
            }
        }
    }

    /**
     * Builds the bar chart from the current month counts, so capturaDescansosCompensados must have
     * run just before it.
     */
    private void descansosCompensadosGraficoBarras(){

        // Only the bar graph is shown, and the line graph is hidden.
        graph1.setVisibility(View.VISIBLE);
        graph2.setVisibility(View.GONE);

        // X runs from 1 for January to 12 for December, and Y is that month's count.
        BarGraphSeries<DataPoint> barGraphPBsCompsd = new BarGraphSeries<>(new DataPoint[]{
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
                new DataPoint(12, dezembro),
        });

        barGraphPBsCompsd.setValueDependentColor(new ValueDependentColor<DataPoint>() {
            @Override
            public int get(DataPoint data) {
                // Red grows with the month and green with the count. For example, March with 2
                // rests gives red 3*255/4 = 191 and green 2*255/6 = 85. From May on, red is 318 or
                // more, and from 7 rests on, green goes past 255. Both are then capped at 255, the
                // top of the range that Color.rgb expects.
                return Color.rgb(Math.min(255, (int) data.getX() * 255 / 4), Math.min(255, (int) Math.abs(data.getY() * 255 / 6)), 100);
            }
        });

        barGraphPBsCompsd.setSpacing(25); //space between bars in %
        // Each bar shows its count above it in red.
        barGraphPBsCompsd.setDrawValuesOnTop(true);
        barGraphPBsCompsd.setValuesOnTopColor(Color.RED);

        // The series is added on the first call only. The series built on later calls gets its
        // styling but is not added to graph1.
        if (!controlaBarGraphSeries){
            graph1.addSeries(barGraphPBsCompsd);
            controlaBarGraphSeries = true;
        }

        graph1.setTitle("Descansos Compensados em " + ano);
        graph1.setTitleColor(ContextCompat.getColor(this, R.color.preto_1));
        graph1.getGridLabelRenderer().setNumVerticalLabels(3);
        // Twelve horizontal labels give one label per month on the 1 to 12 axis.
        graph1.getGridLabelRenderer().setNumHorizontalLabels(12);
        graph1.getGridLabelRenderer().setLabelsSpace(3);
        graph1.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
        graph1.getGridLabelRenderer().setHorizontalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
        graph1.getGridLabelRenderer().setGridColor(ContextCompat.getColor(this, R.color.preto_1));
        graph1.getGridLabelRenderer().setHorizontalAxisTitle("Meses do Ano");
        graph1.getGridLabelRenderer().setHorizontalAxisTitleColor(ContextCompat.getColor(this, R.color.castanho_1));
    }

    /**
     * Builds the compensated line on graph2 from the month counts; it expects
     * capturaDescansosCompensados to have run just before, and it sets up the graph title, labels
     * and legend for both lines.
     */
    private void descansosCompensadosGraficoLinha(){

        // The line view swaps the visibility set by the bar view.
        graph1.setVisibility(View.GONE);
        graph2.setVisibility(View.VISIBLE);

        LineGraphSeries<DataPoint> lineGraphPBsCompsd = new LineGraphSeries<>(new DataPoint[]{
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
                new DataPoint(12,dezembro)
        });

        lineGraphPBsCompsd.setTitle("Compensados");
        lineGraphPBsCompsd.setColor(ContextCompat.getColor(this, R.color.verde_1));

        // As with the bars, the compensated line goes into graph2 only once.
        if (!controlaLineGraphSeries2){
            graph2.addSeries(lineGraphPBsCompsd);
            controlaLineGraphSeries2 = true;
        }

        graph2.setTitle("Compensados vs Trabalhados");
        graph2.setTitleColor(ContextCompat.getColor(this, R.color.preto_1));
        graph2.getGridLabelRenderer().setNumVerticalLabels(3);
        graph2.getGridLabelRenderer().setNumHorizontalLabels(12);
        graph2.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
        graph2.getGridLabelRenderer().setHorizontalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
        graph2.getGridLabelRenderer().setGridColor(ContextCompat.getColor(this, R.color.preto_1));
        graph2.getGridLabelRenderer().setHorizontalAxisTitle("Meses do Ano");
        graph2.getGridLabelRenderer().setHorizontalAxisTitleColor(ContextCompat.getColor(this, R.color.castanho_1));

        //Legend
        graph2.getLegendRenderer().setVisible(true); //Label de descrição no Gráfico
        // The legend lists each series by its setTitle text, "Compensados" and "Trabalhados", at
        // the top of the graph.
        graph2.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
    }

    /**
     * Adds the worked line to graph2, which descansosCompensadosGraficoLinha has already made
     * visible and titled. It reads the month fields, so capturaDescansosTrabalhados must run right
     * before it.
     */
    private void descansosTrabalhadosGraficoLinha(){

        // Uses the same x positions 1 to 12 as the compensated line, so the two lines line up
        // month by month.
        LineGraphSeries<DataPoint> lineGraphPBsTrabalhs = new LineGraphSeries<>(new DataPoint[]{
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
                new DataPoint(12,dezembro)
        });

        lineGraphPBsTrabalhs.setTitle("Trabalhados");
        lineGraphPBsTrabalhs.setColor(ContextCompat.getColor(this, R.color.violeta_4));

        // The worked line is added only once, on the first switch to the line view.
        if (!controlaLineGraphSeries1){
            graph2.addSeries(lineGraphPBsTrabalhs);
            controlaLineGraphSeries1 = true;
        }
    }
    /*--------------------------------------!!!! FIM DEMAIS MÉTODOS !!!!-------------------------------------*/
}
