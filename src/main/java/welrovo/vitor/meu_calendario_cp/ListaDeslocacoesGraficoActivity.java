/*
 * Sums, for one year, the trip counts (deslocações) of each Rotacao received through the launching
 * Intent into twelve monthly counters and a yearly total, then plots the counters as a bar chart
 * or a line chart. onCreate reads the "ano" and "rotacoesLista" extras, fills the counters from
 * the month field of each work date, shows the total and draws the bar chart. constroiGrafico
 * reads those counters to build either series. The toolbar menu toggles between the two GraphViews
 * and uses alternaGrafico to remember which one is on screen.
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

public class ListaDeslocacoesGraficoActivity extends AppCompatActivity {

    private Toolbar toolBarPrincipal;
    /**
     * graph1 holds the line chart and graph2 the bar chart; each toggle hides one and shows the
     * other.
     */
    private GraphView graph1,graph2;
    private TextView toolbar_title,toolbar_subtitle;
    private TextView textView1;

    /**
     * Parts of the work date being parsed; index 1 is read as the month, so each date must split
     * into at least two parts.
     */
    private String[] tokens;
    // variavel onde guardo a quantidade de deslocacoes por mes
    private int janeiro,fevereiro,marco,abril,maio,junho,julho,agosto,setembro,outubro,novembro,dezembro,ano,totalDeslocacoes;
    /**
     * Either "Barras" or "Linha": the chart currently shown, which the toggle menu reads to pick
     * the other one.
     */
    private String alternaGrafico;
    /**
     * Becomes true once the bar series is attached to graph2, so later bar builds do not stack
     * another series on it.
     */
    private boolean controlaBarGraphSeries;

    // lista de items para guardar a lista de items processado
    private ArrayList<Rotacao> deslocacoesList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_deslocacoes_grafico);

        toolBarPrincipal=findViewById(R.id.toolbar);

        toolbar_title=findViewById(R.id.toolbar_title);
        toolbar_subtitle=findViewById(R.id.toolbar_subtitle);

        textView1=findViewById(R.id.textView1);

        graph1 =findViewById(R.id.graph1);
        graph2 =findViewById(R.id.graph2);

        // The year falls back to the field's current value, 0, when the "ano" extra is absent.
        // "rotacoesLista" must be a Parcelable list of Rotacao, since the loop below iterates it
        // directly.
        Intent intent=getIntent();
        // informacoes acerca do ano e lista de rotacoes
        ano=intent.getIntExtra("ano",ano);
        deslocacoesList= intent.getParcelableArrayListExtra("rotacoesLista");

        // colocar a toolbar operacional
        toolBarPrincipal.setTitle("");
        // Empty built-in title and subtitle leave the header to the toolbar_title and
        // toolbar_subtitle TextViews set below.
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);
        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar_title.setText("Deslocações");
        toolbar_subtitle.setText("Ano " + String.valueOf(ano));

        // fazer ciclo for para percorrer o array onde estao guardadas as rotacoes dentro do ano
        // seleccionado pelo utilizador
        for (Rotacao rotacao:deslocacoesList){
            // separar a data para obter o mês
            String dataCompleta=rotacao.getDataTrabalho();

            // The work date may use "/" or "-" as separator; either way the middle field is taken
            // as the month. For example, parts "15", "03" and a year add to marco.
            if(dataCompleta.contains("/")){
                tokens=dataCompleta.split("/");
            }else if(dataCompleta.contains("-")){
                tokens=dataCompleta.split("-");
            }

            // Only the two-digit strings "01" to "12" match. Any other month text adds to no month
            // but is still counted in totalDeslocacoes below, so the monthly values can then sum
            // to less than the total.
            switch (tokens[1]){
                case "01":
                    janeiro+=rotacao.getDeslocacoesQtd();
                    break;
                case "02":
                    fevereiro+=rotacao.getDeslocacoesQtd();
                    break;
                case "03":
                    marco+=rotacao.getDeslocacoesQtd();
                    break;
                case "04":
                    abril+=rotacao.getDeslocacoesQtd();
                    break;
                case "05":
                    maio+=rotacao.getDeslocacoesQtd();
                    break;
                case "06":
                    junho+=rotacao.getDeslocacoesQtd();
                    break;
                case "07":
                    julho+=rotacao.getDeslocacoesQtd();
                    break;
                case "08":
                    agosto+=rotacao.getDeslocacoesQtd();
                    break;
                case "09":
                    setembro+=rotacao.getDeslocacoesQtd();
                    break;
                case "10":
                    outubro+=rotacao.getDeslocacoesQtd();
                    break;
                case "11":
                    novembro+=rotacao.getDeslocacoesQtd();
                    break;
                case "12":
                    dezembro+=rotacao.getDeslocacoesQtd();
                    break;
            }
            // Added for every Rotacao whatever its month, so textView1 shows the full yearly sum.
            totalDeslocacoes+=rotacao.getDeslocacoesQtd();
        }

        textView1.setText("Total Anual: "+totalDeslocacoes);
        // construir gráfico
        constroiGrafico("Barras");
        // Matches the bar chart just built, so the first tap on the toggle switches to the line
        // chart.
        alternaGrafico="Barras";

    }

    /**
     * Builds one of two charts from the monthly counters filled in onCreate, so it must run after
     * that loop. "Linha" fills graph1, "Barras" fills graph2, and any other value does nothing.
     * Each month becomes a DataPoint with x from 1 (janeiro) to 12 (dezembro) and y its trip
     * count.
     */
    public void constroiGrafico(String seleccao){
        //Contruir o gráfico

        if(seleccao.equals("Linha")){
            // grafico de linha
            LineGraphSeries<DataPoint> series = new LineGraphSeries<>(new DataPoint[] {
                    new DataPoint(1,janeiro),
                    new DataPoint(2,fevereiro),
                    new DataPoint(3,marco),
                    new DataPoint(4,abril),
                    new DataPoint(5,maio),
                    new DataPoint(6,junho),
                    new DataPoint(7,julho),
                    new DataPoint(8,agosto),
                    new DataPoint(9,setembro),
                    new DataPoint(10,outubro),
                    new DataPoint(11,novembro),
                    new DataPoint(12,dezembro),
            });
            // Passar a serie para o layout
            graph1.addSeries(series);

            graph1.setTitle("Ano "+ano);
            graph1.setTitleColor(ContextCompat.getColor(this,R.color.preto_1));
            // Parametrizar os valores a serem mostrados nas margens da viz esquerda e na parte inferior
            graph1.getGridLabelRenderer().setNumVerticalLabels(5);
            // Twelve horizontal labels give one label per month across the 1 to 12 x range.
            graph1.getGridLabelRenderer().setNumHorizontalLabels(12);
            graph1.getGridLabelRenderer().setLabelsSpace(3);
            graph1.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(this,R.color.preto_1));
            graph1.getGridLabelRenderer().setHorizontalLabelsColor(ContextCompat.getColor(this,R.color.preto_1));
            graph1.getGridLabelRenderer().setGridColor(ContextCompat.getColor(this,R.color.preto_1));
            graph1.getGridLabelRenderer().setHorizontalAxisTitle("Meses do Ano");
            graph1.getGridLabelRenderer().setHorizontalAxisTitleColor(ContextCompat.getColor(this,R.color.castanho_1));

        }else if(seleccao.equals("Barras")){

            BarGraphSeries<DataPoint> series = new BarGraphSeries<>(new DataPoint[] {
                    new DataPoint(1,janeiro),
                    new DataPoint(2,fevereiro),
                    new DataPoint(3,marco),
                    new DataPoint(4,abril),
                    new DataPoint(5,maio),
                    new DataPoint(6,junho),
                    new DataPoint(7,julho),
                    new DataPoint(8,agosto),
                    new DataPoint(9,setembro),
                    new DataPoint(10,outubro),
                    new DataPoint(11,novembro),
                    new DataPoint(12,dezembro),
            });
            // Passar a serie para o layout
            if(!controlaBarGraphSeries){
                // Attached only on the first bar build; later calls still reapply graph2's title
                // and label styling.
                graph2.addSeries(series);
                controlaBarGraphSeries=true;
            }

            graph2.setTitle("Ano "+ano);
            graph2.setTitleColor(ContextCompat.getColor(this,R.color.preto_1));
            // Parametrizar os valores a serem mostrados nas margens da viz esquerda e na parte inferior
            graph2.getGridLabelRenderer().setNumVerticalLabels(5);
            graph2.getGridLabelRenderer().setNumHorizontalLabels(12);
            graph2.getGridLabelRenderer().setLabelsSpace(3);
            graph2.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(this,R.color.preto_1));
            graph2.getGridLabelRenderer().setHorizontalLabelsColor(ContextCompat.getColor(this,R.color.preto_1));
            graph2.getGridLabelRenderer().setGridColor(ContextCompat.getColor(this,R.color.preto_1));
            graph2.getGridLabelRenderer().setHorizontalAxisTitle("Meses do Ano");
            graph2.getGridLabelRenderer().setHorizontalAxisTitleColor(ContextCompat.getColor(this,R.color.castanho_1));

            // fazer cores diferentes para cada barra, dependendo da altura da barra
            // funcao para cores dependentes do valor
            series.setValueDependentColor(new ValueDependentColor<DataPoint>() {
                // Red grows with the month as (int)x*255/4 capped at 255: janeiro 63, fevereiro
                // 127, marco 191, and April onward 255. Green grows with the count as |y*255/6|
                // capped at 255: 2 trips give 85, and 6 or more give 255. Blue stays at 100.
                @Override
                public int get(DataPoint data) {
                    // definicao da cores de acordo com rgb (red, green, blue)
                    // red dependente da posicao da barra e green dependente da altura da barra
                    return Color.rgb(Math.min(255, (int) data.getX()*255/4), Math.min(255, (int) Math.abs(data.getY()*255/6)), 100);
                }
            });

            // Sets the gap between neighbouring bars.
            series.setSpacing(25);
            // desenhar valores em cima das barras
            series.setDrawValuesOnTop(true);
            // cor dos valores descritos em cima das barras
            series.setValuesOnTopColor(Color.RED);

        }
    }

    /**
     * colocar menu na toolbar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the alterna_grafico toggle item.
        getMenuInflater().inflate(R.menu.menu_lista_graficos,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id=item.getItemId();

        switch (id){
            case android.R.id.home:
                // The toolbar up arrow closes this screen.
                finish();
                return true;
            case R.id.alterna_grafico:{
                // Hides the visible chart, shows and rebuilds the other one, then records the new
                // state in alternaGrafico.
                if(alternaGrafico.equals("Linha")){
                    // esconder gráfico de linha
                    graph1.setVisibility(View.GONE);
                    // carregar e tornar visivel o grafico de barras
                    graph2.setVisibility(View.VISIBLE);
                    constroiGrafico("Barras");

                    alternaGrafico="Barras";
                    // The icon shows the chart type the next tap switches to: the line icon while
                    // bars are shown.
                    item.setIcon(ContextCompat.getDrawable(this,R.drawable.chart_line));
                } else if(alternaGrafico.equals("Barras")){
                    // esconder grafico de barras
                    graph2.setVisibility(View.GONE);
                    // mostrar e construir grafico de linha
                    graph1.setVisibility(View.VISIBLE);
                    constroiGrafico("Linha");
                    alternaGrafico="Linha";
                    // The bar icon while the line chart is shown.
                    item.setIcon(ContextCompat.getDrawable(this,R.drawable.chart_bar));
                }
                return true;
            }
            default:
                // Other items go to the default handling.
                return super.onOptionsItemSelected(item);
        }

    }

}
