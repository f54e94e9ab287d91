/*
 * Shows how many rest days were worked in each month of the year passed in the launching intent,
 * first as a bar chart and, after the menu toggle, as a line chart that sets worked rests against
 * compensated ones. onCreate loads both lists once through ApoioRotacoes. Every redraw recounts
 * one list into the twelve shared month fields and then copies those counts into a new GraphView
 * series. Because both lists reuse the same month fields, each series must be built right after
 * the count it belongs to. The text views show the list sizes, with the compensated total only in
 * line mode.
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

public class ListaPBsGraficoActivity extends AppCompatActivity {
    /**
     * Holds the current mode, "Barras" or "Linha"; it starts as "Barras" because onCreate draws
     * the bar chart.
     */
    private String ano, alternaGrafico = "Barras";
    /**
     * Kept as a field, so the parts of one date stay here until the next date is split.
     */
    private String[] tokens;
    /**
     * Month counters shared by both count methods; each count resets all twelve to zero, so the
     * values always belong to the list counted last.
     */
    private int janeiro, fevereiro, marco, abril, maio, junho, julho, agosto, setembro, outubro, novembro, dezembro;
    private Toolbar toolBarPrincipal;
    private TextView toolbar_title, toolbar_subtitle, textView1, textView2;
    private GraphView graph1, graph2;
    /**
     * Filled only in onCreate, so every toggle redraws the same data.
     */
    private ArrayList<Rotacao> arrayListPBs, arrayListPBsCompsd;
    /**
     * Each flag records whether its series is already attached; addSeries appends, so without the
     * flags every toggle would draw another series on top.
     */
    private boolean controlaBarGraphSeries, controlaLineGraphSeries1, controlaLineGraphSeries2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_pbs_grafico);

        // The launching intent must carry extras with an "ano" string; it feeds the subtitle, the
        // bar chart title and both list queries.
        ano = getIntent().getExtras().getString("ano");

        toolBarPrincipal = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);

        // Cleared so that only the custom title and subtitle TextViews show text.
        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //mostra botão sair, marcando true na Activity
        toolbar_title.setText("Descansos Trabalhados");
        toolbar_subtitle.setText("Ano " + ano);

        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        graph1 = findViewById(R.id.graph1);
        graph2 = findViewById(R.id.graph2);

        arrayListPBs = ApoioRotacoes.capturaDescansosTrabalhadosList(this, ano, false);
        arrayListPBsCompsd = ApoioRotacoes.capturaDescancosCompensadosList(this, ano);

        // Counting must come first, because the bar chart reads the month fields when it builds
        // its points.
        capturaDescansosTrabalhados();
        descansosTrabalhadosGraficoBarras();
        imprimeTextViewsQuantidades();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //infla (pega o layout xml, cria um layout em memória em forma de elemento de lista e coloca na tela) o menu; adiciona
        //itens na Action Bar
        getMenuInflater().inflate(R.menu.menu_lista_pbs_grafico, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) { //Seta de volta
            finish();
            return true;
        }

        if (id == R.id.alterna_grafico) {
            // Each press switches to the other mode and redraws it; the icon is then set to show
            // the mode the next press will open.
            if(alternaGrafico.equals("Linha")){
                alternaGrafico = "Barras";
                capturaDescansosTrabalhados();
                descansosTrabalhadosGraficoBarras();
                imprimeTextViewsQuantidades();
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.chart_line));
            } else if (alternaGrafico.equals("Barras")) {
                // The compensated series is built before the worked recount overwrites the shared
                // month fields. Drawing the worked line last is also what makes graph2 visible.
                alternaGrafico = "Linha";
                capturaDescansosCompensados(); //já captura os de Comp todos os meses
                compensacoesPBsGraficoLinha();
                capturaDescansosTrabalhados(); //mesma matéria, so que depois fica o de trabalhados por cima
                descansosTrabalhadosGraficoLinha();
                imprimeTextViewsQuantidades();
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.chart_bar));
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The worked total is the size of the whole list, so it also counts dates whose month matched
     * no case in the count.
     */
    private void imprimeTextViewsQuantidades() {
        textView1.setTextColor(ContextCompat.getColor(this, R.color.violeta_4));
        textView1.setText("Descansos Trabalhados: " + arrayListPBs.size());

        // Bar mode plots only worked rests, so the compensated total is hidden there.
        if(alternaGrafico != null && alternaGrafico.equalsIgnoreCase("Barras")){
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setVisibility(View.VISIBLE);
            textView2.setTextColor(ContextCompat.getColor(this, R.color.verde_1));
            textView2.setText("Descansos Compensados: " + arrayListPBsCompsd.size());
        }
    }

    private void capturaDescansosTrabalhados() {
        janeiro = fevereiro = marco = abril = maio = junho = julho = agosto = setembro = outubro = novembro = dezembro = 0;

        // Example: "15/03/2023" splits into ["15","03","2023"] and "2023-03-15" into
        // ["2023","03","15"]; in both formats tokens[1] is "03", so marco goes up by one.
        for (Rotacao rotacao : arrayListPBs) {
            String data = rotacao.getDataTrabalho();
            if (data.contains("/")) {
                tokens = data.split("/"); //00/00/0000
            } else if (data.contains("-")) {
                tokens = data.split("-"); //0000-00-00
            }

            // Only the exact two-digit strings "01" to "12" are counted; a value such as "3"
            // matches no case and is skipped.
            switch (tokens[1]){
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
     * Same counting as for worked rests, but over the compensated list, still reading each entry's
     * getDataTrabalho date.
     */
    private void capturaDescansosCompensados() {
        janeiro = fevereiro = marco = abril = maio = junho = julho = agosto = setembro = outubro = novembro = dezembro = 0;

        for (Rotacao rotacao : arrayListPBsCompsd) {
            String data = rotacao.getDataTrabalho();
            if (data.contains("/")) {
                tokens = data.split("/"); //00/00/0000
            } else if (data.contains("-")) {
                tokens = data.split("-"); //0000-00-00
            }

            switch (tokens[1]){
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

    private void descansosTrabalhadosGraficoBarras() {
        // graph1 holds the bars and graph2 the lines; only one of them is visible at a time.
        graph1.setVisibility(View.VISIBLE);
        graph2.setVisibility(View.GONE);

        BarGraphSeries barrasGrafico = new BarGraphSeries<>(new DataPoint[]{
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
        barrasGrafico.setValueDependentColor(new ValueDependentColor<DataPoint>() {
            @Override
            public int get(DataPoint data) {
                // Red grows with the month and green with the count, each capped at 255. Example:
                // month 3 with 2 rests gives red 3*255/4 = 191 (integer division), green 2*255/6 =
                // 85 and blue 100; from month 4 on, red stays at 255.
                return Color.rgb(Math.min(255, (int) data.getX()*255/4), Math.min(255, (int) (Math.abs(data.getY()*255/6))), 100);
            }
        });
        barrasGrafico.setSpacing(25);
        // Each bar shows its count above it in red.
        barrasGrafico.setDrawValuesOnTop(true);
        barrasGrafico.setValuesOnTopColor(Color.RED);

        // On later returns to bar mode the new series is not attached, so graph1 keeps its first
        // series, which has the same counts because the list is never reloaded.
        if (!controlaBarGraphSeries) {
            graph1.addSeries(barrasGrafico);
            controlaBarGraphSeries = true;
        }

        graph1.setTitle("Descansos Trabalhados em " + ano);
        graph1.setTitleColor(ContextCompat.getColor(this, R.color.preto_1));
        // Three value labels on the vertical axis and twelve on the horizontal axis, one per
        // month.
        graph1.getGridLabelRenderer().setNumVerticalLabels(3);
        graph1.getGridLabelRenderer().setNumHorizontalLabels(12);
        graph1.getGridLabelRenderer().setLabelsSpace(3); // espaço entre labels das linhas de grade
        graph1.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
        graph1.getGridLabelRenderer().setHorizontalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
        graph1.getGridLabelRenderer().setGridColor(ContextCompat.getColor(this, R.color.preto_1));
        graph1.getGridLabelRenderer().setHorizontalAxisTitle("Meses do Ano");
        graph1.getGridLabelRenderer().setHorizontalAxisTitleColor(ContextCompat.getColor(this, R.color.castanho_1));
    }

    private void descansosTrabalhadosGraficoLinha() {
        graph1.setVisibility(View.GONE);
        graph2.setVisibility(View.VISIBLE);

        LineGraphSeries linhaGrafico = new LineGraphSeries<>(new DataPoint[] {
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
        // This title is what the legend of graph2 shows for this line.
        linhaGrafico.setTitle("Trabalhados");
        linhaGrafico.setColor(ContextCompat.getColor(this, R.color.violeta_4));

        // As with the bars, only the first worked line is attached; later calls only reset
        // visibility and styling.
        if (!controlaLineGraphSeries1) {
            graph2.addSeries(linhaGrafico);
            controlaLineGraphSeries1 = true;
        }

        graph2.setTitle("Trabalhados vs Compensados");
        graph2.setTitleColor(ContextCompat.getColor(this, R.color.preto_1));
        graph2.getGridLabelRenderer().setNumVerticalLabels(3);
        graph2.getGridLabelRenderer().setNumHorizontalLabels(12);
        graph2.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
        graph2.getGridLabelRenderer().setHorizontalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
        graph2.getGridLabelRenderer().setGridColor(ContextCompat.getColor(this, R.color.preto_1));
        graph2.getGridLabelRenderer().setHorizontalAxisTitle("Meses do Ano");
        graph2.getGridLabelRenderer().setHorizontalAxisTitleColor(ContextCompat.getColor(this, R.color.castanho_1));
        // The legend is needed to tell the two lines apart, since both share graph2.
        graph2.getLegendRenderer().setVisible(true);
        graph2.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
    }

    /**
     * Changes no visibility and no graph styling; it relies on descansosTrabalhadosGraficoLinha
     * being called after it.
     */
    private void compensacoesPBsGraficoLinha() {
        // Reads the month fields as they are now, so capturaDescansosCompensados must run just
        // before this.
        LineGraphSeries linhaGrafico = new LineGraphSeries<>(new DataPoint[] {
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
        linhaGrafico.setTitle("Compensados");
        linhaGrafico.setColor(ContextCompat.getColor(this, R.color.verde_1));

        // Attached only once, on the first switch to line mode.
        if (!controlaLineGraphSeries2) {
            graph2.addSeries(linhaGrafico);
            controlaLineGraphSeries2 = true;
        }
    }

}
