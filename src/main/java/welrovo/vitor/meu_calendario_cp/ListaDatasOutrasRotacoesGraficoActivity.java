/*
 * Shows, for one year, how many entries of one rotation type fall in each month, as a bar chart or
 * a line chart that the toolbar menu toggles between. onCreate reads the title, year, rotation
 * name, summary flag and list of Rotacao entries from the Intent, and tallies entries per month
 * into twelve counters. It then shows the annual total, plus the remaining leave days for
 * "Licença", and builds the bar chart. constroiGrafico reads those counters on every call. The
 * alternaGrafico and controlaBarGraphSeries fields carry the chart state between onCreate and
 * later menu clicks.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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

import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;

public class ListaDatasOutrasRotacoesGraficoActivity extends AppCompatActivity {

    private Toolbar toolBarPrincipal;
    private TextView toolbar_title, toolbar_subtitle, textView1, textView2;
    private GraphView graph1, graph2;
    /**
     * alternaGrafico holds "Barras" or "Linha", the chart currently shown; onCreate must set it
     * before the menu handler compares it.
     */
    private String titulo, ano, outraRotacao, alternaGrafico;
    private List<Rotacao> arrayListOutrRot;
    /**
     * controlaBarGraphSeries starts false as a field default and becomes true once the bar series
     * has been attached to graph2.
     */
    private boolean isResumoAnual, controlaBarGraphSeries;
    /**
     * Each month counter starts at zero and is incremented only in onCreate, once per entry whose
     * month token matches.
     */
    private int janeiro, fevereiro, marco, abril, maio, junho,
            julho, agosto, setembro, outubro, novembro, dezembro;
    /**
     * After each split, index 1 is read as the two-digit month.
     */
    private String[] tokens; //para dividir uma string



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_datas_outras_rotacoes_grafico);

        //recebe parâmetros
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        titulo = bundle.getString("titulo");
        ano = bundle.getString("ano");
        outraRotacao = bundle.getString("outraRotacao");
        // The entries come straight from the Intent as a parcelable list; the loop below needs it
        // to be non-null.
        arrayListOutrRot = intent.getParcelableArrayListExtra("arrayListOutrRot");
        isResumoAnual = bundle.getBoolean("isResumoAnual");

        //configurandoToolbar
        toolBarPrincipal = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);
        // The up arrow shown here arrives as android.R.id.home in onOptionsItemSelected, which
        // finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText(titulo);
        toolbar_subtitle.setText("Ano " + ano);

        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        graph1 = findViewById(R.id.graph1);
        graph2 = findViewById(R.id.graph2);

        //percorrerá array para acumular meses
        for (Rotacao r : arrayListOutrRot) {
            String data = r.getDataTrabalho();
            // Either separator works as long as the month sits in the second field: "05/03/2024"
            // and "2024-03-05" both yield "03".
            if (data.contains("/")) tokens = data.split("/");
            else if (data.contains("-")) tokens = data.split("-");

            // There is no default case, so a month token outside "01"–"12", such as an unpadded
            // "3", is counted in no month.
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

        Log.i("Fulano", "outraRotacao: " + outraRotacao);

        if (outraRotacao.equals("Licença")) {
            // Twenty-four is the yearly leave count used here: 20 entries leave 4, 24 leave 0, and
            // 25 gives -1, which hides textView2 below.
            int licencaRestanteAuxiliar = 24 - arrayListOutrRot.size();

            // The annual total is the list size, so it includes entries whose month token matched
            // no case.
            textView1.setText("Total Anual: " + arrayListOutrRot.size());

            //só será possível informar o número de dias restantes de licença se não está em resumo anual
            if (licencaRestanteAuxiliar > -1 && !(isResumoAnual)) {
                textView2.setVisibility(View.VISIBLE);

                // Looks up an entry named "Licença (25º Dia)" for this year; ano must parse as an
                // integer or parseInt throws.
                Object orAux = ApoioRotacoes.capturaLicenca25DiaJaGozada(this,
                        "Licença (25º Dia)", Integer.parseInt(ano));

                //verifica se usuário já gozou a licença do 25º dia
                if (orAux != null) {
                    textView2.setText(" (restam " + licencaRestanteAuxiliar + ")");
                } else {
                    textView2.setText(" (restam " + licencaRestanteAuxiliar + " licenças + 25º dia)");
                }
            } else { //deixa invisível textView2
                textView2.setVisibility(View.GONE);
            }
        } else {
            textView1.setText("Total Anual: " + arrayListOutrRot.size());
            textView2.setVisibility(View.GONE); //deixa invisível textView2
        }


        //constrói gráfico: existem dois tipos: linha e barras
        constroiGrafico("Barras");
        alternaGrafico = "Barras";
    }


    /**
     * Builds one series of twelve points, x = 1..12 for January..December and y = that month's
     * count; any tipoGrafico other than "Linha" or "Barras" does nothing.
     */
    public void constroiGrafico(String tipoGrafico) {
        if (tipoGrafico.equals("Linha")) {
            //passa lista de dados para geração do gráfico
            LineGraphSeries<DataPoint> line = new LineGraphSeries<>(new DataPoint[]{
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
            graph1.addSeries(line);
            graph1.setTitle(titulo);
            graph1.setTitleColor(ContextCompat.getColor(this, R.color.preto_1));
            //configura o número de linhas horizontais e verticais do gráfico
            graph1.getGridLabelRenderer().setNumVerticalLabels(3);
            graph1.getGridLabelRenderer().setNumHorizontalLabels(12);
            graph1.getGridLabelRenderer().setLabelsSpace(3);
            graph1.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
            graph1.getGridLabelRenderer().setHorizontalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
            graph1.getGridLabelRenderer().setGridColor(ContextCompat.getColor(this, R.color.preto_1));
            graph1.getGridLabelRenderer().setHorizontalAxisTitle("Meses do Ano");
            graph1.getGridLabelRenderer().setHorizontalAxisTitleColor(ContextCompat.getColor(this, R.color.castanho_1));

        } else if (tipoGrafico.equals("Barras")) {
            //passa lista de dados para geração do gráfico
            BarGraphSeries<DataPoint> line = new BarGraphSeries<>(new DataPoint[]{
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
            // The bar series is attached only on the first call, so toggling back to bars does not
            // stack a second set of bars; the styling below is reapplied on every call.
            if (!controlaBarGraphSeries) {
                graph2.addSeries(line);
                controlaBarGraphSeries = true;
            } //adiciona o gráfico apenas uma vez para que ele não acumule o gráfico
            graph2.setTitle(titulo);
            graph2.setTitleColor(ContextCompat.getColor(this, R.color.preto_1));
            //configura o número de linhas horizontais e verticais
            graph2.getGridLabelRenderer().setNumVerticalLabels(3);
            graph2.getGridLabelRenderer().setNumHorizontalLabels(12);
            graph2.getGridLabelRenderer().setLabelsSpace(3);
            graph2.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
            graph2.getGridLabelRenderer().setHorizontalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
            graph2.getGridLabelRenderer().setGridColor(ContextCompat.getColor(this, R.color.preto_1));
            graph2.getGridLabelRenderer().setHorizontalAxisTitle("Meses do Ano");
            graph2.getGridLabelRenderer().setHorizontalAxisTitleColor(ContextCompat.getColor(this, R.color.castanho_1));

            //setar a cor nas barras grafico
            line.setValueDependentColor(new ValueDependentColor<DataPoint>() {
                @Override
                public int get(DataPoint data) {
                    return Color.rgb(Math.min(255, (int) data.getX() * 255 / 4), Math.min(255, (int) Math.abs(data.getY() * 255 / 6)), 100);
                }
            });
            line.setSpacing(25);

            //para colocar valores na barras
            line.setDrawValuesOnTop(true);
            line.setValuesOnTopColor(Color.RED);
        }
    }


    /**
     * The inflated menu supplies the alterna_grafico item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lista_pbs_grafico, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //voltar para tela anterior
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        //alterna entre os tipos de gráficos quando o item alterna_grafico é clicado
        if (id == R.id.alterna_grafico) {
            // Hides the chart being shown, shows the other one, builds it, and then records the
            // new state.
            if (alternaGrafico.equals("Linha")) {
                graph1.setVisibility(View.GONE);
                graph2.setVisibility(View.VISIBLE);
                constroiGrafico("Barras");
                alternaGrafico = "Barras";
                // The icon shows the chart type the next click will switch to, which is the line
                // chart while bars are visible.
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.chart_line));
            } else if (alternaGrafico.equals("Barras")) {
                graph2.setVisibility(View.GONE);
                graph1.setVisibility(View.VISIBLE);
                constroiGrafico("Linha");
                alternaGrafico = "Linha";
                // While the line chart is visible, the icon offers bars.
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.chart_bar));
            }

            return true;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
