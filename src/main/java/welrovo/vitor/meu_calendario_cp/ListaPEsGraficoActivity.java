/*
 * Shows how many worked holidays fall in each month of the year given by the "ano" extra, and can
 * switch to a line chart that compares them with compensated holidays. onCreate loads both lists
 * once, then runs the bar path: it fills the month counters from the worked list, draws them on
 * graph1 and writes the totals. The twelve month fields are shared scratch space: each capture
 * method resets and refills them, and each chart method reads them when it builds its series, so a
 * capture call must come before the chart that uses it. The menu action flips alternaGrafico
 * between the two modes, and three boolean flags make sure each series is added to its graph only
 * once.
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
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

public class ListaPEsGraficoActivity extends AppCompatActivity{

    private Toolbar toolBarPrincipal;
    private TextView toolbar_title;
    private TextView toolbar_subtitle;
    /**
     * Year string from the launching intent, used in the subtitle, in the bar graph title and as
     * the filter for both loaders.
     */
    private String ano;
    /**
     * Worked holidays for the year, loaded once in onCreate; the total shown in textView1 is its
     * size.
     */
    private ArrayList<Rotacao> arrayListPEs;
    /**
     * Compensated holidays for the year; their dates are read with getDataTrabalho just like the
     * worked ones.
     */
    private ArrayList<Rotacao> arrayListPEsCompsd;
    private Utilizador utilizador;
    private TextView textView1;
    private TextView textView2;

    /**
     * Per-month counters shared by both capture methods and all three chart builders, plotted as x
     * = 1 (janeiro) to 12 (dezembro).
     */
    private int janeiro;
    private int fevereiro;
    private int marco;
    private int abril;
    private int maio;
    private int junho;
    private int julho;
    private int agosto;
    private int setembro;
    private int outubro;
    private int novembro;
    private int dezembro;
    /**
     * Split result kept as a field, so it is reused across loop iterations and between the two
     * capture methods.
     */
    private String[] tokens;

    private GraphView graph1;
    private GraphView graph2;
    /**
     * Each flag turns true after its series is first added, so that later calls do not add another
     * series to the same graph.
     */
    private boolean controlaBarGraphSeries;
    private boolean controlaLineGraphSeries1;
    private boolean controlaLineGraphSeries2;
    /**
     * Current chart mode; it starts as "Barras" to match what onCreate draws.
     */
    private String alternaGrafico = "Barras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_pes_grafico);

        // The launching intent is expected to carry an "ano" string extra.
        ano = getIntent().getExtras().getString("ano");

        toolBarPrincipal = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        // The toolbar's own title and subtitle are cleared because the custom TextViews display
        // them instead.
        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Feriados Trabalhados");
        toolbar_subtitle.setText("Ano "+ano);

        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        graph1 = findViewById(R.id.graph1);
        graph2 = findViewById(R.id.graph2);

        utilizador = MinhaApplication.getInstancia().getUtilizador(false);
        // Worked holidays of the year for the current user; the compensated list below is loaded
        // by year only.
        arrayListPEs = ApoioRotacoes.capturaFeriadosTrabalhadosList(this, ano, false, utilizador);
        arrayListPEsCompsd = ApoioRotacoes.capturaFeriadosCompensadosList(this, ano);

        // Counters must be filled before the bar chart reads them; the text totals are written
        // last.
        capturaFeriadosTrabalhados();
        feriadosTrabalhadosGraficoBarras();
        imprimeTextViewsQuantidades();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lista_pbs_grafico, menu);
        return true;
    }

    //Listener para os botões dos menus
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.alterna_grafico) {
            // Going back to bars recounts the worked holidays before redrawing, and the icon then
            // offers the line chart as the next choice.
            if(alternaGrafico == "Linha"){
                alternaGrafico = "Barras";
                capturaFeriadosTrabalhados();
                feriadosTrabalhadosGraficoBarras();
                imprimeTextViewsQuantidades();
                item.setIcon(ContextCompat.getDrawable(ListaPEsGraficoActivity.this, R.drawable.chart_line));
            } else if(alternaGrafico == "Barras"){
                // The compensated counts are captured and charted first, then the counters are
                // overwritten with worked counts for the second line; swapping the pairs would
                // plot one set of numbers twice.
                alternaGrafico = "Linha";
                capturaFeriadosCompensados();
                compensacoesFeriadosGraficoLinha();
                capturaFeriadosTrabalhados();
                feriadosTrabalhadosGraficoLinha();
                imprimeTextViewsQuantidades();
                item.setIcon(ContextCompat.getDrawable(ListaPEsGraficoActivity.this, R.drawable.chart_bar));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Totals come from the list sizes, not from the month counters, so an entry whose month
     * matches no case is still counted here. The compensated total is only visible in line mode.
     */
    private void imprimeTextViewsQuantidades(){
        textView1.setTextColor(ContextCompat.getColor(this, R.color.violeta_4));
        textView1.setText("Feriados Trabalhados: "+arrayListPEs.size());
        if(alternaGrafico != null && alternaGrafico.equalsIgnoreCase("Barras")){
            textView2.setVisibility(View.GONE);
        }else{
            textView2.setVisibility(View.VISIBLE);
            textView2.setTextColor(ContextCompat.getColor(this, R.color.verde_1));
            textView2.setText("Feriados Compensados: "+arrayListPEsCompsd.size());
        }
    }

    /**
     * Resets all twelve counters, then adds one per worked holiday to the month taken from its
     * date. For example "25/12/2021" and "2021-12-25" both yield "12" and raise dezembro. A month
     * written differently, such as "1", matches no case and is not counted.
     */
    private void capturaFeriadosTrabalhados() {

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

        for (Rotacao rotacao : arrayListPEs) {

            String dt = rotacao.getDataTrabalho();
            if(dt.contains("/")){
                tokens = dt.split("/");
            }else if(dt.contains("-")){
                tokens = dt.split("-");
            }
            // The month is the second field in both date forms: day/month/year with slashes and
            // year-month-day with dashes.
            String mes = tokens[1];

            switch (mes) {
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
     * Same counting as capturaFeriadosTrabalhados, applied to the compensated list; it leaves the
     * counters holding compensated counts only.
     */
    private void capturaFeriadosCompensados() {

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

        for (Rotacao rotacao : arrayListPEsCompsd) {

            String dt = rotacao.getDataTrabalho();
            if(dt.contains("/")){
                tokens = dt.split("/");
            }else if(dt.contains("-")){
                tokens = dt.split("-");
            }
            String mes = tokens[1];

            switch (mes) {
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
     * Shows graph1 and hides graph2, then builds one bar per month with the height set by that
     * month's counter.
     */
    private void feriadosTrabalhadosGraficoBarras(){

        graph1.setVisibility(View.VISIBLE);
        graph2.setVisibility(View.GONE);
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

        series.setValueDependentColor(new ValueDependentColor<DataPoint>() {
            @Override
            public int get(DataPoint data) {
                // Red grows with the month and green with the count, e.g. month 2 with 3 holidays
                // gives rgb(127, 127, 100). Values past 255 (from month 5, or 7 holidays on) are
                // capped at 255, the top of the range that Color.rgb expects.
                return Color.rgb(Math.min(255, (int) data.getX()*255/4), Math.min(255, (int) Math.abs(data.getY()*255/6)), 100); //Cor depende do mês e do valor
            }});

        series.setSpacing(25); // 25% entre barras
        series.setDrawValuesOnTop(true); //Mostra o valor em cima de cada barra
        series.setValuesOnTopColor(Color.RED);

        // Only the first call adds the series; on later calls the new series is configured but not
        // added, and graph1 keeps its first series.
        if (!controlaBarGraphSeries) {
            graph1.addSeries(series);
            controlaBarGraphSeries = true;
        }

        graph1.setTitle("Feriados Trabalhados em "+ano);
        graph1.setTitleColor(ContextCompat.getColor(this, R.color.preto_1));
        //Rótulos horizontais e verticais
        graph1.getGridLabelRenderer().setNumVerticalLabels(3);
        // Twelve horizontal labels give each month its own tick.
        graph1.getGridLabelRenderer().setNumHorizontalLabels(12);
        graph1.getGridLabelRenderer().setLabelsSpace(3); //Espaço entre os rótulos e o gráfico
        graph1.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(this, R.color.preto_1)); //Cor da legenda vertical
        graph1.getGridLabelRenderer().setHorizontalLabelsColor(ContextCompat.getColor(this, R.color.preto_1)); //Cor da legenda horizontal
        graph1.getGridLabelRenderer().setGridColor(ContextCompat.getColor(this, R.color.preto_1)); //Cor da grelha
        //legenda eixo horizontal
        graph1.getGridLabelRenderer().setHorizontalAxisTitle("Meses do Ano");
        graph1.getGridLabelRenderer().setHorizontalAxisTitleColor(ContextCompat.getColor(this, R.color.castanho_1));
    }

    /**
     * Line version of the worked counts on graph2, with graph1 hidden; the series title is the
     * text the legend shows.
     */
    private void feriadosTrabalhadosGraficoLinha(){

        graph1.setVisibility(View.GONE);
        graph2.setVisibility(View.VISIBLE);
        LineGraphSeries series = new LineGraphSeries<>(new DataPoint[]{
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

        series.setTitle("Trabalhados");
        series.setColor(ContextCompat.getColor(this, R.color.violeta_4));

        // Separate once-only guard so the worked line is added a single time, independent of the
        // compensated line.
        if (!controlaLineGraphSeries1) {
            graph2.addSeries(series);
            controlaLineGraphSeries1 = true;
        }

        graph2.setTitle("Trabalhados vs Compensados");
        graph2.setTitleColor(ContextCompat.getColor(this, R.color.preto_1));
        //Rótulos horizontais e verticais
        graph2.getGridLabelRenderer().setNumVerticalLabels(3);
        graph2.getGridLabelRenderer().setNumHorizontalLabels(12);
        graph2.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(this, R.color.preto_1)); //Cor da legenda vertical
        graph2.getGridLabelRenderer().setHorizontalLabelsColor(ContextCompat.getColor(this, R.color.preto_1)); //Cor da legenda horizontal
        graph2.getGridLabelRenderer().setGridColor(ContextCompat.getColor(this, R.color.preto_1)); //Cor da grelha
        //legenda eixo horizontal
        graph2.getGridLabelRenderer().setHorizontalAxisTitle("Meses do Ano");
        graph2.getGridLabelRenderer().setHorizontalAxisTitleColor(ContextCompat.getColor(this, R.color.castanho_1));
        //Legenda
        graph2.getLegendRenderer().setVisible(true);
        graph2.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
    }

    /**
     * Builds the compensated line from the counters as they stand, so capturaFeriadosCompensados
     * must run first. It changes neither visibility nor styling; the menu handler calls
     * feriadosTrabalhadosGraficoLinha afterwards, which shows graph2 and sets its labels.
     */
    private void compensacoesFeriadosGraficoLinha(){

        LineGraphSeries series = new LineGraphSeries<>(new DataPoint[]{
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

        series.setTitle("Compensados");
        series.setColor(ContextCompat.getColor(this, R.color.verde_1));

        // Own flag, so the compensated line is added to graph2 only once.
        if (!controlaLineGraphSeries2) {
            graph2.addSeries(series);
            controlaLineGraphSeries2 = true;
        }
    }

}
