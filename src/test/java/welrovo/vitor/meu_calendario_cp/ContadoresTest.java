/*
 * Robolectric tests that open the annual summary from the main menu, then each category list, its
 * chart and the day view, on the December 2025 days that HorasAbonosTest.dezembro stores. Screen
 * text is checked through ecra, which joins the visible texts with "|", and chart values are
 * checked through serie. resumo stores the days, opens the main screen on December and follows the
 * summary activity it starts. It then waits for the "Concluído!" toast before returning.
 * abreDoResumo clicks one summary row by position and follows the activity that row starts, so
 * each row number must match the order of the summary's counters.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrovo.vitor.meu_calendario_cp.HorasAbonosTest.abreDezembro;
import static welrovo.vitor.meu_calendario_cp.HorasAbonosTest.clicaMenu;
import static welrovo.vitor.meu_calendario_cp.HorasAbonosTest.contem;
import static welrovo.vitor.meu_calendario_cp.HorasAbonosTest.dezembro;
import static welrovo.vitor.meu_calendario_cp.HorasAbonosTest.dezembroVale;
import static welrovo.vitor.meu_calendario_cp.HorasAbonosTest.ecra;
import static welrovo.vitor.meu_calendario_cp.HorasAbonosTest.espera;
import static welrovo.vitor.meu_calendario_cp.HorasAbonosTest.segue;
import static welrovo.vitor.meu_calendario_cp.HorasAbonosTest.serie;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/**
 * The year's counters, opened from the annual summary of the main menu (the rest-day and holiday lists and charts
 * have no other launcher) on the days of 2025 that HorasAbonosTest.dezembro stores.
 */
@RunWith(RobolectricTestRunner.class)
public class ContadoresTest {

    /** The annual summary of 2025, after its task has delivered all fourteen lists. */
    static ResumoAnualActivity resumo() throws Exception {
        // The days are stored before any activity opens, so the main screen and the summary task
        // both work on them.
        dezembro();
        MainActivity main = abreDezembro();
        clicaMenu(main, R.id.menu_resumo_anual);
        ResumoAnualActivity resumo = segue(main, ResumoAnualActivity.class);
        // espera polls until the latest toast reads "Concluído!". Reading the list before that
        // could see a summary whose task has not yet filled every counter.
        espera(() -> "Concluído!".equals(ShadowToast.getTextOfLatestToast()));
        return resumo;
    }

    /** Opens one row of the summary. */
    static <T extends Activity> T abreDoResumo(ResumoAnualActivity resumo, int linha, Class<T> classe) throws Exception {
        ListView lista = resumo.findViewById(R.id.listView1);
        // No row view is passed, and the row number serves as both position and id. The rows
        // follow the order of the summary text: 0 worked rest days, 1 compensated, 2 worked
        // holidays, 3 compensated holidays, 4 Licenças … 10 Baixas Médicas.
        lista.performItemClick(null, linha, linha);
        // segue takes the activity that the summary started and checks that it is of the given
        // class.
        return segue(resumo, classe);
    }

    @Test
    public void resumoAnualContaAsCategorias() throws Exception {
        // Repeats the steps of resumo without its wait, because this test must sample the progress
        // dialog while the task runs.
        dezembro();
        MainActivity main = abreDezembro();
        clicaMenu(main, R.id.menu_resumo_anual);
        ResumoAnualActivity resumo = segue(main, ResumoAnualActivity.class);
        // The progress dialog names each step while it runs
        Set<String> passos = new HashSet<>();
        // Each poll records the message of the latest dialog, so the set collects every step name
        // seen before the final toast. The cast requires the latest dialog to be a ProgressDialog
        // while the task runs.
        espera(() -> {
            passos.add(String.valueOf(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage()));
            return "Concluído!".equals(ShadowToast.getTextOfLatestToast());
        });
        // On these days the clause step is run and the quadrimestral dispensation step is not, so
        // step selection depends on the stored data or scale.
        assertTrue(passos.toString(), passos.contains("Cláusulas..."));
        assertFalse(passos.toString(), passos.contains("Dispensas Quadrimestrais..."));
        // Only the two lines after the title are header; each later "|" piece is one clickable
        // summary row, in the order that abreDoResumo's positions rely on.
        assertEquals("Resumo Anual|Ano 2025|Descansos Trabalhados: 1|Descansos Compensados: 1|Feriados Trabalhados: 2"
                + "|Feriados Compensados: 1|Licenças: 1|Licença (25º Dia): 0|Outras Licenças: 0|Cláusulas: 1|Greves: 0"
                + "|Formações: 0|Baixas Médicas: 1|Covid-19: 0|Ausências: 0|Dias Prémio Anual Produtividade: 6", ecra(resumo));
    }

    @Test
    public void descansosTrabalhadosDoAno() throws Exception {
        ListaPBsActivity pbs = abreDoResumo(resumo(), 0, ListaPBsActivity.class);
        // Each entry shows the work date, the compensation date in parentheses and the rotation
        // number.
        assertEquals("Descansos Trabalhados|Ano 2025 - Total: 1|06-12-2025|(Compensado 10-12-2025)|105", ecra(pbs));
        // A row opens the day
        ListView lista = pbs.findViewById(R.id.listView1);
        // The first child is the 06-12-2025 row, so the day view that follows must show rotation
        // 105 on that Saturday.
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        VisualizaRotacaoActivity dia = segue(pbs, VisualizaRotacaoActivity.class);
        // contem only requires these pieces to appear, so other lines of the day view may change
        // freely.
        contem(ecra(dia), "Rotação: 105|06-12-2025 (Sábado)|PSB 05:00", "CBR 15:30");
    }

    @Test
    public void graficoDosDescansosTrabalhados() throws Exception {
        ListaPBsActivity pbs = abreDoResumo(resumo(), 0, ListaPBsActivity.class);
        clicaMenu(pbs, R.id.grafico);
        ListaPBsGraficoActivity grafico = segue(pbs, ListaPBsGraficoActivity.class);
        assertEquals("Descansos Trabalhados|Ano 2025|Descansos Trabalhados: 1", ecra(grafico));
        // The bar chart keeps one series on graph1. It is compared exactly, with zero tolerance,
        // against dezembroVale(1), the counter of 1 for December.
        assertArrayEquals(dezembroVale(1), serie(grafico, R.id.graph1, 0), 0);
        // Line chart: compensated and worked per month
        clicaMenu(grafico, R.id.alterna_grafico);
        // After the toggle the line chart on graph2 holds two series: index 0 compensated and
        // index 1 worked, both 1 here.
        assertEquals("Descansos Trabalhados|Ano 2025|Descansos Trabalhados: 1|Descansos Compensados: 1", ecra(grafico));
        assertArrayEquals(dezembroVale(1), serie(grafico, R.id.graph2, 0), 0);
        assertArrayEquals(dezembroVale(1), serie(grafico, R.id.graph2, 1), 0);
    }

    @Test
    public void descansosCompensadosDoAno() throws Exception {
        ListaPBsCompensadosActivity compensados = abreDoResumo(resumo(), 1, ListaPBsCompensadosActivity.class);
        assertEquals("Descansos Compensados|Ano 2025 - Total: 1|10-12-2025|(PB 06-12-2025)|108", ecra(compensados));
    }

    @Test
    public void graficoDosDescansosCompensados() throws Exception {
        ListaPBsCompensadosActivity compensados = abreDoResumo(resumo(), 1, ListaPBsCompensadosActivity.class);
        clicaMenu(compensados, R.id.grafico);
        ListaPBsCompensadosGraficoActivity grafico = segue(compensados, ListaPBsCompensadosGraficoActivity.class);
        assertEquals("Descansos Compensados|Ano 2025|Descansos Compensados: 1", ecra(grafico));
        assertArrayEquals(dezembroVale(1), serie(grafico, R.id.graph1, 0), 0);
    }

    @Test
    public void feriadosTrabalhadosDoAno() throws Exception {
        ListaPEsActivity pes = abreDoResumo(resumo(), 2, ListaPEsActivity.class);
        // The two worked holidays are listed newest first: 08-12 without compensation, then 01-12
        // compensated on 22-12.
        assertEquals("Feriados Trabalhados|Ano 2025 - Total: 2|08-12-2025|107|01-12-2025|(Compensado 22-12-2025)|101", ecra(pes));
    }

    @Test
    public void feriadosTrabalhadosAnoCanceladoNaoConta() throws Exception {   // alterar_ano
        ListaPEsActivity pes = abreDoResumo(resumo(), 2, ListaPEsActivity.class);
        // 2024 chosen on the wheel, then cancelled
        clicaMenu(pes, R.id.alterar_ano);
        AlertDialog anos = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = anos.findViewById(R.id.numberPicker1);
        picker.setValue(2024);
        // NumberPicker.setValue does not notify the listener, so the test calls it by hand to
        // mimic a user scrolling from 2025 to 2024.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 2025, 2024);
        anos.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // "Alterar" on the year the dialog shows now
        clicaMenu(pes, R.id.alterar_ano);
        anos = (AlertDialog) ShadowDialog.getLatestDialog();
        // The wheel opens again on 2025, so the 2024 choice from the first dialog was not kept.
        assertEquals(2025, ((NumberPicker) anos.findViewById(R.id.numberPicker1)).getValue());
        anos.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The list is still the 2025 one, with both worked holidays.
        contem(ecra(pes), "Feriados Trabalhados|Ano 2025 - Total: 2|08-12-2025|107|01-12-2025");
    }

    @Test
    public void graficoDosFeriadosTrabalhados() throws Exception {
        ListaPEsActivity pes = abreDoResumo(resumo(), 2, ListaPEsActivity.class);
        clicaMenu(pes, R.id.grafico);
        ListaPEsGraficoActivity grafico = segue(pes, ListaPEsGraficoActivity.class);
        assertEquals("Feriados Trabalhados|Ano 2025|Feriados Trabalhados: 2", ecra(grafico));
        assertArrayEquals(dezembroVale(2), serie(grafico, R.id.graph1, 0), 0);
        clicaMenu(grafico, R.id.alterna_grafico);
        assertEquals("Feriados Trabalhados|Ano 2025|Feriados Trabalhados: 2|Feriados Compensados: 1", ecra(grafico));
        assertArrayEquals(dezembroVale(1), serie(grafico, R.id.graph2, 0), 0);
        // Series 0 is compensated holidays (1) and series 1 is worked holidays (2). The order
        // matches the rest-day chart.
        assertArrayEquals(dezembroVale(2), serie(grafico, R.id.graph2, 1), 0);
    }

    @Test
    public void feriadosCompensadosDoAno() throws Exception {
        ListaPEsCompensadosActivity compensados = abreDoResumo(resumo(), 3, ListaPEsCompensadosActivity.class);
        assertEquals("Feriados Compensados|Ano 2025 - Total: 1|22-12-2025|(PE 01-12-2025)|112", ecra(compensados));
    }

    @Test
    public void graficoDosFeriadosCompensados() throws Exception {
        ListaPEsCompensadosActivity compensados = abreDoResumo(resumo(), 3, ListaPEsCompensadosActivity.class);
        clicaMenu(compensados, R.id.grafico);
        ListaPEsCompensadosGraficoActivity grafico = segue(compensados, ListaPEsCompensadosGraficoActivity.class);
        assertEquals("Feriados Compensados|Ano 2025|Feriados Compensados: 1", ecra(grafico));
        assertArrayEquals(dezembroVale(1), serie(grafico, R.id.graph1, 0), 0);
    }

    @Test
    public void baixasMedicasDoResumo() throws Exception {   // from the summary
        ListaDatasOutrasRotacoesActivity baixas = abreDoResumo(resumo(), 10, ListaDatasOutrasRotacoesActivity.class);
        assertEquals("Baixas Médicas|Ano 2025 - Total: 1|16-12-2025|110| -> |BM", ecra(baixas));
        // Clears the queue so that esperaAtividade finds the activity started by the PDF export,
        // not an earlier one.
        shadowOf(baixas).clearNextStartedActivities();
        clicaMenu(baixas, R.id.exportar_pdf);   // the PDF is named after the list
        // The title extra joins the year and the list name.
        assertEquals("2025 - Baixas Médicas", ExportacoesTest.esperaAtividade(baixas).getStringExtra("titulo"));
        // "Alterar" reads the year's list again from storage: sick-leave days, not clause days
        clicaMenu(baixas, R.id.alterar_ano);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After reloading from storage, the text must still be the sick-leave list: one day,
        // 16-12-2025, rotation 110, marked BM.
        assertEquals("Baixas Médicas|Ano 2025 - Total: 1|16-12-2025|110| -> |BM", ecra(baixas));
    }

    @Test
    public void prevencoesDoAno() throws Exception {   // main menu, Oficinas
        // Activates scale 5001; the Prevenções menu item is used under this scale.
        HorasAbonosTest.ativa(5001);
        // The last argument "P" marks a day as on call; the third day, with null there, must stay
        // out of the list.
        HorasAbonosTest.grava("2025-12-13", "301", "301", "08:00", "17:00", "2025-12-13", "PSB", null, null, "P");
        HorasAbonosTest.grava("2025-11-08", "302", "302", "08:00", "17:00", "2025-11-08", "PSB", null, null, "P");
        HorasAbonosTest.grava("2025-11-10", "303", "303", "08:00", "17:00", "2025-11-10", "PSB", null, null, null);
        MainActivity main = abreDezembro();
        clicaMenu(main, R.id.menu_prevencoes);   // shown only for Oficinas scales
        ListaDatasOutrasRotacoesActivity prevencoes = segue(main, ListaDatasOutrasRotacoesActivity.class);
        // Days marked "P" (on call), newest first
        assertEquals("Prevenções|Ano 2025 - Total: 2|13-12-2025|301|08-11-2025|302", ecra(prevencoes));
    }

    @Test
    public void graficoDeOutraRotacao() throws Exception {
        // Row 4 of the summary is Licenças, which opens the generic list of other rotations.
        ListaDatasOutrasRotacoesActivity licencas = abreDoResumo(resumo(), 4, ListaDatasOutrasRotacoesActivity.class);
        clicaMenu(licencas, R.id.grafico);
        ListaDatasOutrasRotacoesGraficoActivity grafico = segue(licencas, ListaDatasOutrasRotacoesGraficoActivity.class);
        assertEquals("Licenças|Ano 2025|Total Anual: 1", ecra(grafico));
        // This chart shows its single series on graph2 without any toggle, unlike the rest-day and
        // holiday charts.
        assertArrayEquals(dezembroVale(1), serie(grafico, R.id.graph2, 0), 0);
    }
}
