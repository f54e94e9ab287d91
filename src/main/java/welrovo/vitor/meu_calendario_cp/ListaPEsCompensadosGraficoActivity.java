/*
 * Charts, month by month, how many holidays were compensated in a year, and optionally compares
 * them with the holidays worked. The year comes from the launching Intent, and both holiday lists
 * are loaded once in onCreate through ApoioRotacoes. The capture methods fill twelve shared month
 * counters, and each chart method builds its series from whatever those counters hold when it is
 * called. Each capture must therefore run right before the chart that uses it. The toolbar menu
 * item switches between a single bar chart in graph1 and a two-line comparison in graph2.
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

/**
 * Shows either graph1 (bars) or graph2 (lines), never both at once, and keeps the two text
 * counters below them in step with the chosen mode.
 */
public class ListaPEsCompensadosGraficoActivity extends AppCompatActivity {

	private GraphView graph1, graph2;
	private Toolbar toolBarPrincipal;
	private TextView toolbar_title;
	private TextView toolbar_subtitle;
	private TextView textView1, textView2;
	/**
	 * Per-month tallies, rewritten by each capture method, so they only describe the list most
	 * recently counted.
	 */
	private int janeiro, fevereiro, marco, abril, maio, junho, julho, agosto, setembro, outubro, novembro, dezembro;
	private ArrayList<Rotacao> arrayListPEs, arrayListPEsCompsd;
	/**
	 * Parts of the last date that was split; index 1 is read as the month.
	 */
	private String[] tokens;
	private String ano;
	private Utilizador utilizador;
	/**
	 * Current chart mode, either "Barras" or "Linha"; it starts as "Barras" to match the bar chart
	 * drawn in onCreate.
	 */
	private String alternaGrafico = "Barras";
	/**
	 * Set once a series has been added to its graph, so that toggling back and forth does not add
	 * the same kind of series to a graph again.
	 */
	private boolean controlaBarGraphSeries, controlaLineGraphSeries1, controlaLineGraphSeries2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_compensacoes_feriados_grafico);

		// recupera o ano passado
		Intent intent = getIntent();
		Bundle bn = intent.getExtras();
		// The launching Intent must carry extras with key "ano", otherwise bn is null. The year
		// string feeds both list queries and every title.
		ano = bn.getString("ano");

		toolBarPrincipal = findViewById(R.id.toolbar);
		toolbar_title = findViewById(R.id.toolbar_title);
		toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
		toolBarPrincipal.setTitle("");
		toolBarPrincipal.setSubtitle("");
		setSupportActionBar(toolBarPrincipal);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar_title.setText("Feriados Compensados");
		toolbar_subtitle.setText("Ano " + ano);
		textView1 = findViewById(R.id.textView1);
		textView2 = findViewById(R.id.textView2);
		graph1 = findViewById(R.id.graph1);
		graph2 = findViewById(R.id.graph2);


		// captura o utilizador atual
		utilizador = MinhaApplication.getInstancia().getUtilizador(false);

		// captura os feriados trabalhados
		arrayListPEs = ApoioRotacoes.capturaFeriadosTrabalhadosList(this, ano, false, utilizador);
		// captura os feriados compensados
		arrayListPEsCompsd = ApoioRotacoes.capturaFeriadosCompensadosList(this, ano);

		// Order matters: the compensated counts must be filled before the bar series reads the
		// month fields.
		capturaFeriadosCompensados();
		feriadosCompensadosGraficoBarras();
		imprimeTextViewsQuantidades();
	}

	// Sobrepõe o menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_lista_pbs_grafico, menu);
		return true;
	}

	// Ação chamada ao clicar em um item da activity
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			finish();
			return true;
		}

		// Toggles the chart mode and redraws from the lists loaded in onCreate; nothing is queried
		// again.
		if (id == R.id.alterna_grafico) {
			if (alternaGrafico.equals("Linha")) {
				alternaGrafico = "Barras";
				capturaFeriadosCompensados();
				feriadosCompensadosGraficoBarras();
				imprimeTextViewsQuantidades();
				// The icon shows the mode that the next tap switches to, so it is the line icon
				// while bars are shown.
				item.setIcon(ContextCompat.getDrawable(this, R.drawable.chart_line));
			} else if (alternaGrafico.equals("Barras")) {
				alternaGrafico = "Linha";
				// The compensated series is built before the worked holidays are counted, because
				// capturaFeriadosTrabalhados overwrites the same month fields.
				capturaFeriadosCompensados();
				feriadosCompensadosGraficoLinha();
				capturaFeriadosTrabalhados();
				feriadosTrabalhadosGraficoLinha();
				imprimeTextViewsQuantidades();
				item.setIcon(ContextCompat.getDrawable(this, R.drawable.chart_bar));
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The compensated total is always shown; the worked total is shown only in line mode, where
	 * both series are drawn. Both totals are list sizes, not sums of the month counters.
	 */
	private void imprimeTextViewsQuantidades() {
		textView1.setTextColor(ContextCompat.getColor(this, R.color.verde_1));
		textView1.setText("Feriados Compensados: " + arrayListPEsCompsd.size());
		if (alternaGrafico != null && alternaGrafico.equalsIgnoreCase("Barras")) {
			textView2.setVisibility(View.GONE);
		} else {
			textView2.setVisibility(View.VISIBLE);
			textView2.setTextColor(ContextCompat.getColor(this, R.color.violeta_4));
			textView2.setText("Feriados Trabalhados: " + arrayListPEs.size());
		}
	}

	/**
	 * Counts the worked holidays per month into the shared fields for
	 * feriadosTrabalhadosGraficoLinha.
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

		// faz a verificação dos feriados / mês
		for (Rotacao pb : arrayListPEs) {
			String dataTrab = pb.getDataTrabalho();
			// The date must contain '/' or '-' so that tokens holds its day, month and year parts.
			// "12/05/2023" gives tokens[1] = "05".
			if (dataTrab.contains("/")) {
				tokens = dataTrab.split("/");
			} else if (dataTrab.contains("-")) {
				tokens = dataTrab.split("-");
			}
			// mês da data de trabalho - na posição 1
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
	 * Same month tally as capturaFeriadosTrabalhados, but over the compensated list, and it also
	 * splits on getDataTrabalho.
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

		// faz a verificação dos feriados / mês
		for (Rotacao pb : arrayListPEsCompsd) {
			String dataTrab = pb.getDataTrabalho();
			if (dataTrab.contains("/")) {
				tokens = dataTrab.split("/");
			} else if (dataTrab.contains("-")) {
				tokens = dataTrab.split("-");
			}
			// mês da data de trabalho - na posição 1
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
	 * Shows graph1 and hides graph2, then draws the compensated counts as one bar per month, with
	 * months as x values 1 to 12.
	 */
	private void feriadosCompensadosGraficoBarras() {
		graph1.setVisibility(View.VISIBLE);
		graph2.setVisibility(View.GONE);


		// barras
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
				new DataPoint(12, dezembro),
		});

		series.setValueDependentColor(new ValueDependentColor<DataPoint>() {
			@Override
			public int get(DataPoint data) {
				// Red grows with the month and green with the count, each capped at 255. For x = 3
				// and y = 2, red is 3*255/4 = 191 after integer division, green is 2*255/6 = 85
				// and blue is 100. From April (x = 4) on, red is already 255.
				return Color.rgb(Math.min(255, (int) data.getX() * 255 / 4), Math.min(255, (int) Math.abs(data.getY() * 255 / 6)), 100);
			}
		});

		// Gap between bars as a percentage of bar width, with the counts printed in red above each
		// bar.
		series.setSpacing(25);
		series.setDrawValuesOnTop(true);
		series.setValuesOnTopColor(Color.RED);
		if (!controlaBarGraphSeries) {
			graph1.addSeries(series);
			controlaBarGraphSeries = true;
		}
		// Personaliza o gráfico
		graph1.setTitle("Feriados Compensados em " + ano);
		graph1.setTitleColor(ContextCompat.getColor(this, R.color.preto_1));
		// Personaliza a grade
		graph1.getGridLabelRenderer().setNumVerticalLabels(3);
		// Twelve horizontal labels give one label per month on the 1 to 12 axis.
		graph1.getGridLabelRenderer().setNumHorizontalLabels(12);
		graph1.getGridLabelRenderer().setLabelsSpace(3);
		graph1.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
		graph1.getGridLabelRenderer().setHorizontalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
		graph1.getGridLabelRenderer().setGridColor(ContextCompat.getColor(this, R.color.preto_1));
		graph1.getGridLabelRenderer().setHorizontalAxisTitle("Meses do Ano");
		graph1.getGridLabelRenderer().setHorizontalAxisTitleColor(ContextCompat.getColor(this, R.color.castanho_1)); // castanho_1
	}

	/**
	 * Shows graph2 and hides graph1, then adds the compensated line. The legend displays the
	 * series titles, so "Compensados" and "Trabalhados" label the two lines.
	 */
	private void feriadosCompensadosGraficoLinha() {
		graph1.setVisibility(View.GONE);
		graph2.setVisibility(View.VISIBLE);

		// linha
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
				new DataPoint(12, dezembro),
		});
		// Series - Customização
		series.setTitle("Compensados");
		series.setColor(ContextCompat.getColor(this, R.color.verde_1));
		// This series uses controlaLineGraphSeries2, while the worked series uses
		// controlaLineGraphSeries1, so each of the two lines is added to graph2 once.
		if (!controlaLineGraphSeries2) {
			graph2.addSeries(series);
			controlaLineGraphSeries2 = true;
		}
		// Personaliza o gráfico
		graph2.setTitle("Compensados vs Trabalhados");
		graph2.setTitleColor(ContextCompat.getColor(this, R.color.preto_1));
		// Personaliza a grade
		graph2.getGridLabelRenderer().setNumVerticalLabels(3);
		graph2.getGridLabelRenderer().setNumHorizontalLabels(12);
		graph2.getGridLabelRenderer().setVerticalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
		graph2.getGridLabelRenderer().setHorizontalLabelsColor(ContextCompat.getColor(this, R.color.preto_1));
		graph2.getGridLabelRenderer().setGridColor(ContextCompat.getColor(this, R.color.preto_1));
		graph2.getGridLabelRenderer().setHorizontalAxisTitle("Meses do Ano");
		graph2.getGridLabelRenderer().setHorizontalAxisTitleColor(ContextCompat.getColor(this, R.color.castanho_1)); // castanho_1
		// legendas
		graph2.getLegendRenderer().setVisible(true);
		graph2.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
	}

	/**
	 * Draws the worked counts as a second line on graph2. It relies on
	 * feriadosCompensadosGraficoLinha having already made graph2 visible and set up its titles,
	 * grid and legend, and on capturaFeriadosTrabalhados having just filled the month fields.
	 */
	private void feriadosTrabalhadosGraficoLinha() {
		// linha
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
				new DataPoint(12, dezembro),
		});
		// Series - Customização
		series.setTitle("Trabalhados");
		series.setColor(ContextCompat.getColor(this, R.color.violeta_4));
		if (!controlaLineGraphSeries1) {
			graph2.addSeries(series);
			controlaLineGraphSeries1 = true;
		}
	}
}
