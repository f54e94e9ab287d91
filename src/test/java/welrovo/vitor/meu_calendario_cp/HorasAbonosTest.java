/*
 * Tests the hour and allowance screens that the main menu opens, on a month of work days seeded
 * through the app's own save routine. ativa registers an active scale and activates a user,
 * storing it in the static utilizador. grava then builds each Rotacao from that user, and dezembro
 * seeds the whole month. abreApp runs the splash until it starts MainActivity, and abreDezembro
 * points the calendar's static month fields at December 2025. clicaMenu, segue and esperaTarefa
 * tap toolbar items, follow the screen that a tap opens, and wait for its background task. ecra
 * and serie turn what a screen shows into joined text or chart arrays, which the tests compare
 * with worked totals.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.BaseSeries;
import com.jjoe64.graphview.series.DataPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import welrovo.vitor.meu_calendario_cp.dados.ApoioBaseDados;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.sql.EscalasAtivasSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Hours and allowances of a date range, opened from the main menu
 * on the days of December 2025 that the test stores.
 */
@RunWith(RobolectricTestRunner.class)
public class HorasAbonosTest {

    /**
     * Set by ativa and read by grava, so ativa must run first; otherwise grava hits a null user.
     */
    static Utilizador utilizador;

    // ---------------------------------------------------------------- dados

    /** Activated user of the given scale, with the scale's reference date as the scale list gives it. */
    static Utilizador ativa(int escalaID) {
        ApoioTestes.iniciaWorkManager();
        Escala escala = new Escala();
        escala.setEscalaID(escalaID);
        escala.setEscalaNome("Escala " + escalaID);
        escala.setAtiva(1);
        escala.setDataReferencia("05/01/2026");
        escala.setRotSemReferencia("1");
        // The scale is registered as active before the user is activated with its id.
        new EscalasAtivasSQL(ApoioTestes.ctx()).registaEscala(escala);
        utilizador = ApoioTestes.ativaUtilizador(escalaID);
        return utilizador;
    }

    /** Saves one day through the app's own save path (as the day editor does). */
    static void grava(String data, String padrao, String efetiva, String entrada, String saida, String dataSaida,
                      String localSaida, String repousoFora, String contabilizacoes, String outras) {
        Rotacao r = new Rotacao();
        // Requires yyyy-MM-dd. For "2025-12-04", substring(8) gives "04", so the day is 4, and
        // substring(0,4) gives the year "2025".
        r.setDia(Integer.parseInt(data.substring(8)));
        r.setDataTrabalho(data);
        r.setAnoStr(data.substring(0, 4));
        r.setRotacaoDefault(padrao);
        r.setRotacaoEfetiva(efetiva);
        // Without an entry time, the service is the effective rotation text (for example
        // "Licença") and the entry place and date stay null. With a time, the service is "Comboio"
        // plus the default rotation and the entry is at PSB on the same date.
        r.setServico(entrada == null ? efetiva : "Comboio " + padrao);
        r.setLocalEntrada(entrada == null ? null : "PSB");
        r.setHoraEntrada(entrada);
        r.setDataEntrada(entrada == null ? null : data);
        r.setLocalSaida(localSaida);
        r.setHoraSaida(saida);
        // The exit date is separate so a night service can end on the next day, as 21:30 on the
        // 4th to 05:10 on the 5th does.
        r.setDataSaida(dataSaida);
        r.setRepousoFora(repousoFora);
        r.setContabilizacoes(contabilizacoes);
        r.setOutrasContabiliz(outras);
        // Both scale fields and the Bundle take their values from utilizador, so the scale passed
        // to the save matches the active user.
        r.setEscalaDefault(utilizador.getEscalaInicial());
        r.setEscalaEfetiva(utilizador.getEscalaInicial());
        Bundle b = new Bundle();
        b.putString("escalaInicial", utilizador.getEscalaInicial());
        b.putString("escalaQuadrados", utilizador.getEscalaQuadrados());
        b.putInt("escalaID", utilizador.getEscalaID());
        ApoioBaseDados.gravaDataTrabalhoBD(ApoioTestes.ctx(), r, null, true, b);
    }

    static void grava(String data, String padrao, String efetiva, String contabilizacoes) {
        // This form is for days without times. contabilizacoes carries the compensated date in
        // dd-MM-yyyy, such as "06-12-2025" for the rest day worked on the 6th.
        grava(data, padrao, efetiva, null, null, null, null, null, contabilizacoes, null);
    }

    /**
     * December 2025 of a Porto São Bento driver: the 1st and 8th are holidays, the 6th a rest day.
     * 01 holiday 06:00-16:30 (compensated on the 22nd), 02 13:00-23:00, 03 07:30-15:30 (8h30 after
     * the 2nd), 04 21:30-05:10 resting away at ENT, 06 rest day worked 05:00-15:30 resting away at
     * CBR (compensated on the 10th), 08 holiday 06:00-14:00; leave, sick leave and a clause day.
     */
    static void dezembro() {
        // Activating first sets utilizador, which every grava call below reads.
        ativa(ApoioTestes.ESCALA_PSB);
        grava("2025-12-01", "101", "101", "06:00", "16:30", "2025-12-01", "ENT", null, null, null);
        grava("2025-12-02", "102", "102", "13:00", "23:00", "2025-12-02", "PSB", null, null, null);
        grava("2025-12-03", "103", "103", "07:30", "15:30", "2025-12-03", "PSB", null, null, null);
        grava("2025-12-04", "104", "104", "21:30", "05:10", "2025-12-05", "ENT", "x", null, null);
        // Default "D" with effective 105 is a rest day that was worked, so the lists show it as "D
        // -> 105".
        grava("2025-12-06", "D", "105", "05:00", "15:30", "2025-12-06", "CBR", "x", null, null);
        grava("2025-12-08", "107", "107", "06:00", "14:00", "2025-12-08", "PSB", null, null, null);
        grava("2025-12-10", "108", "Compensação Descanso", "06-12-2025");
        grava("2025-12-15", "109", "Licença", null);
        grava("2025-12-16", "110", "Baixa Médica", null);
        grava("2025-12-17", "111", "Cláusula", null);
        grava("2025-12-22", "112", "Compensação Feriado", "01-12-2025");
    }

    // ---------------------------------------------------------------- navegação

    /**
     * The launcher start as ApoioTestes.arranca runs it, with a longer wait that also lets real time
     * pass: there the splash at times never reached MainActivity when the user has a scale.
     */
    static MainActivity abreApp() throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The loop above drains the starts already recorded on the application, so only starts
        // made by this splash are counted.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent seguinte = null;
        // At most 400 rounds, each advancing the looper 100 ms and sleeping 25 ms of real time.
        // That is about 40 s on the looper clock and about 10 s of wall time before the assertion
        // fails.
        for (int i = 0; i < 400 && seguinte == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
            seguinte = shadowOf(splash).getNextStartedActivity();
            // A start of any other activity is discarded and polling continues.
            if (seguinte != null && !MainActivity.class.getName().equals(seguinte.getComponent() == null ? null : seguinte.getComponent().getClassName())) {
                seguinte = null;
            }
        }
        assertNotNull("SplashScreenActivity did not open MainActivity", seguinte);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, seguinte).setup().get();
        // Running the looper lets work posted during MainActivity's setup finish before a test
        // taps a menu.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The app opened on December 2025 (the month the calendar shows after paging back to it). */
    static MainActivity abreDezembro() throws Exception {
        MainActivity main = abreApp();
        // These are set after abreApp returns, so they are the values in place when a menu opens.
        // The month is zero-based: 11 is December here, and a later test uses 10 for November.
        FragmentMain.mes_anterior_ou_seguinte = 11;
        FragmentMain.ano_anterior_ou_seguinte = 2025;
        FragmentMain.quantidadeDiasMes = 31;
        return main;
    }

    static void espera(BooleanSupplier condicao) throws InterruptedException {
        // The condition is checked once before the loop, so one that already holds skips the
        // polling.
        boolean feito = condicao.getAsBoolean();
        // At most 6000 rounds of 10 ms on the looper plus 10 ms of sleep, so background threads
        // get real time as well.
        for (int i = 0; i < 6000 && !feito; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            feito = condicao.getAsBoolean();
        }
        assertTrue("timeout", feito);
        // One last idle runs anything the finished task posted, such as a totals dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the background task's progress dialog has closed. */
    static void esperaTarefa() throws InterruptedException {
        // This also holds when there is no dialog at all, because instanceof on null is false.
        espera(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    static Toolbar barra(View v) {
        // Depth-first search returns the first Toolbar in the view tree, or null. A null makes
        // clicaMenu throw.
        if (v instanceof Toolbar) return (Toolbar) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Toolbar t = barra(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps a visible item of the screen's action-bar menu. */
    static void clicaMenu(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is read from the screen's Toolbar found in the decor view.
        Menu menu = barra(a.getWindow().getDecorView()).getMenu();
        MenuItem item = menu.findItem(id);
        assertNotNull(item);
        // A hidden item fails here instead of being triggered anyway.
        assertTrue(item.isVisible());
        // This performs the item's action through the menu, as a tap would, and the looper is run
        // afterwards for the work it posts.
        menu.performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the next screen the activity starts (waiting for a background task to start it). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T segue(Activity de, Class<T> classe) throws Exception {
        // A one-element array lets the lambda hand out the intent it found.
        Intent[] seguinte = new Intent[1];
        espera(() -> {
            Intent i;
            // Every start is consumed. Only those whose component class begins with "welrovo" are
            // kept; the others, such as component-less intents, are dropped.
            while ((i = shadowOf(de).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().startsWith("welrovo")) {
                    seguinte[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The class must match before the unchecked cast to T below.
        assertEquals(classe.getName(), seguinte[0].getComponent().getClassName());
        return (T) Robolectric.buildActivity(classe, seguinte[0]).setup().get();
    }

    /** Opens a main-menu screen and waits for its list task. */
    static <T extends Activity> T abreLista(MainActivity main, int menu, Class<T> classe) throws Exception {
        clicaMenu(main, menu);
        T lista = segue(main, classe);
        esperaTarefa();
        return lista;
    }

    /** The texts the screen (or dialog) shows, joined by "|". */
    static String ecra(Activity a) throws Exception {
        // Layout runs first so that list rows exist before their texts are read.
        ApoioTestes.desenha(a, null);
        return String.join("|", ApoioTestes.textos(a.getWindow().getDecorView()));
    }

    static String ecra(Dialog d) {
        // A dialog's texts are read as they stand, with no layout pass.
        return String.join("|", ApoioTestes.textos(d.getWindow().getDecorView()));
    }

    /** The twelve monthly values of one series of a chart. */
    @SuppressWarnings("unchecked")
    static double[] serie(Activity a, int grafico, int indice) {
        GraphView g = a.findViewById(grafico);
        BaseSeries<DataPoint> s = (BaseSeries<DataPoint>) g.getSeries().get(indice);
        double[] valores = new double[12];
        // The x values are months 1 to 12, stored at index x-1. Months without a point stay 0, so
        // December lands at index 11.
        Iterator<DataPoint> it = s.getValues(1, 12);
        while (it.hasNext()) {
            DataPoint p = it.next();
            valores[(int) p.getX() - 1] = p.getY();
        }
        return valores;
    }

    static double[] dezembroVale(double valor) {
        double[] v = new double[12];
        // Index 11 is December, and every other month is expected to be 0.
        v[11] = valor;
        return v;
    }

    static void contem(String texto, String... partes) {
        for (String p : partes) assertTrue(p + " not in: " + texto, texto.contains(p));
    }

    // ---------------------------------------------------------------- testes

    @Test
    public void menusFechadosSemAtivacao() throws Exception {
        // No scale is activated in this test, so each locked menu must answer with the mensg_63
        // toast.
        MainActivity main = abreApp();
        int[] menus = {R.id.menu_horas_extraordinarias, R.id.menu_horas_noturnas, R.id.menu_faltas_repouso,
                R.id.menu_repousos_fora, R.id.menu_deslocacoes, R.id.menu_subsidios_refeicao,
                R.id.menu_subsidios_transporte, R.id.calculo_abonos, R.id.menu_resumo_anual};
        for (int menu : menus) {
            // Resetting the toasts makes the latest toast belong to this menu.
            ShadowToast.reset();
            clicaMenu(main, menu);
            assertEquals(main.getString(R.string.mensg_63), ShadowToast.getTextOfLatestToast());
            Intent i;
            // All starts are drained, and none may target the app's own package.
            while ((i = shadowOf(main).getNextStartedActivity()) != null) {
                assertFalse(i.toString(), i.getComponent() != null && i.getComponent().getPackageName().equals(main.getPackageName()));
            }
        }
    }

    @Test
    public void horasExtraordinariasDoMes() throws Exception {
        dezembro();
        MainActivity main = abreDezembro();
        clicaMenu(main, R.id.menu_horas_extraordinarias);
        AlertDialog escolha = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) escolha.findViewById(R.id.radioButton1)).performClick();
        ListaHorasExtraordinariasActivity lista = segue(main, ListaHorasExtraordinariasActivity.class);
        esperaTarefa();
        // 06:00-16:30 on the 1st is 10h30, 2h30 beyond 8 h. 13:00-23:00 on the 2nd is 10h, 1h
        // beyond 9 h. The 6th matches the 1st.
        contem(ecra(lista), "01-12-2025|101|10:30|02:30", "02-12-2025|102|10:00|01:00", "06-12-2025|D| -> |105|10:30|02:30");
        // Totals: normal overtime beyond 9 h, PB/PE overtime beyond 8 h
        assertEquals("Horas Extraordinárias|01:00|05:00|Fechar", ecra(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void horasNoturnasComTotaisEPercentagens() throws Exception {
        dezembro();
        ListaHorasNoturnasActivity lista = abreLista(abreDezembro(), R.id.menu_horas_noturnas, ListaHorasNoturnasActivity.class);
        // Values are in h.mm, so "7.40" is 7h40 (21:30-05:10).
        contem(ecra(lista), "01-12-2025|101|1.00|(PB/PE Compensado)", "02-12-2025|102|3.00|(Normal)",
                "04-12-2025|104|7.40|(Normal)", "08-12-2025|107|1.00|(PB/PE Não Compensado)");
        // Hours (h.mm) and their decimal value: normal 10h40, compensated 3h, not compensated 1h
        assertEquals("Totais - Horas Noturnas|10.40|10.67|3.00|3.00|1.00|1.00|Fechar", ecra(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void horasNoturnasSoDentroDoPeriodoNoturno() throws Exception {
        ativa(ApoioTestes.ESCALA_PSB);
        // Only these two days are stored, with no dezembro seed, so each value comes from one
        // service alone.
        grava("2025-12-02", "102", "102", "21:00", "23:30", "2025-12-02", "PSB", null, null, null);
        grava("2025-12-04", "104", "104", "22:00", "09:00", "2025-12-05", "PSB", null, null, null);
        ListaHorasNoturnasActivity lista = abreLista(abreDezembro(), R.id.menu_horas_noturnas, ListaHorasNoturnasActivity.class);
        // 21:00-23:30 counts from the entry; 22:00-09:00 counts 22:00-24:00 and 00:00-07:00
        contem(ecra(lista), "02-12-2025|102|2.30|(Normal)", "04-12-2025|104|9.00|(Normal)");
    }

    @Test
    public void computoHorasExtraordinariasDoAno() throws Exception {
        dezembro();
        MainActivity main = abreDezembro();
        clicaMenu(main, R.id.menu_horas_extraordinarias);
        AlertDialog escolha = (AlertDialog) ShadowDialog.getLatestDialog();
        contem(ecra(escolha), "Cômputo 12 Semanas (480h)");
        ((RadioButton) escolha.findViewById(R.id.radioButton2)).performClick();
        ListaComputoHorasExtraordActivity computo = segue(main, ListaComputoHorasExtraordActivity.class);
        esperaTarefa();
        // Five 12-week periods touch 2025; the fifth holds December (days without times count 8h,
        // rest days none)
        contem(ecra(computo), "2025 ( Cômputo 12 Semanas (480h) )",
                "1º Período|01-12-2024 a 22-02-2025|Tempo trabalhado: 00:00|Horas extraordinárias: 00:00",
                "5º Período|02-11-2025 a 24-01-2026|Tempo trabalhado: 84:10|Horas extraordinárias: 00:00");
    }

    @Test
    public void periodoDeHorasExtraordinarias() throws Exception {
        dezembro();
        MainActivity main = abreDezembro();
        clicaMenu(main, R.id.menu_horas_extraordinarias);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radioButton2)).performClick();
        ListaComputoHorasExtraordActivity computo = segue(main, ListaComputoHorasExtraordActivity.class);
        esperaTarefa();
        ListView periodos = computo.findViewById(R.id.listView1);
        assertEquals(5, periodos.getCount());
        // With a null view, position 4 is the fifth period, the one holding December.
        periodos.performItemClick(null, 4, 4);
        ListaPeriodoHorasExtrdActivity periodo = segue(computo, ListaPeriodoHorasExtrdActivity.class);
        // Each worked day shows its own time, such as (08:00) for 07:30-15:30 on the 3rd.
        contem(ecra(periodo), "5º Período (84:10)|02-11-2025 a 24-01-2026|01-12-2025|101|(10:30)|02-12-2025|102|(10:00)"
                + "|03-12-2025|103|(08:00)|04-12-2025|104|(07:40)|08-12-2025|107|(08:00)|10-12-2025|108| -> |CD|(08:00)");
    }

    @Test
    public void faltasDeRepouso() throws Exception {
        dezembro();
        ListaFaltasRepousoActivity lista = abreLista(abreDezembro(), R.id.menu_faltas_repouso, ListaFaltasRepousoActivity.class);
        // 8h30 between 23:00 on the 2nd and 07:30 on the 3rd: 3h30 short of the 12h rest
        contem(ecra(lista), "02-12-2025|102|PSB|23:00|03-12-2025|103|PSB|07:30|08:30|03:30\t(100%)",
                "01-12-2025|101|ENT|16:30|02-12-2025|102|PSB|13:00|20:30|Não");
        assertEquals("Faltas Repouso|00:00|03:30|Fechar", ecra(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void repousosForaDaSedeFiltradosPorLocal() throws Exception {
        dezembro();
        ListaRepousosForaSedeActivity lista = abreLista(abreDezembro(), R.id.menu_repousos_fora, ListaRepousosForaSedeActivity.class);
        contem(ecra(lista), "|2|04-12-2025|104|(ENT) |06-12-2025|D| -> |105|(CBR) ");
        // The icon opens the filter dialog with the list of places.
        lista.findViewById(R.id.imageView1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog filtro = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner locais = filtro.findViewById(R.id.spinner1);
        // The loop selects the position whose item is "ENT". The looper then runs so the selection
        // is applied before the positive button.
        for (int i = 0; i < locais.getCount(); i++) {
            if (locais.getItemAtPosition(i).equals("ENT")) locais.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        filtro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String ecra = ecra(lista);
        // After filtering, the count drops from 2 to 1 and the CBR rest disappears.
        contem(ecra, "|1|04-12-2025|104|(ENT) ");
        assertFalse(ecra.contains("CBR"));
    }

    @Test
    public void graficoDosRepousosForaDaSede() throws Exception {
        dezembro();
        ListaRepousosForaSedeActivity lista = abreLista(abreDezembro(), R.id.menu_repousos_fora, ListaRepousosForaSedeActivity.class);
        clicaMenu(lista, R.id.grafico);
        ListaRepousosForaSedeGraficoActivity grafico = segue(lista, ListaRepousosForaSedeGraficoActivity.class);
        contem(ecra(grafico), "Repousos Fora Sede|Ano 2025", "Total Anual: 2");
        // A delta of 0 demands exact values: 2 in December and 0 in every other month.
        assertArrayEquals(dezembroVale(2), serie(grafico, R.id.graph2, 0), 0);
    }

    @Test
    public void deslocacoesComTotal() throws Exception {
        dezembro();
        ListaDeslocacoesActivity lista = abreLista(abreDezembro(), R.id.menu_deslocacoes, ListaDeslocacoesActivity.class);
        // Six worked days at 6.86€ (no allowance settings stored)
        contem(ecra(lista), "Deslocações|Dezembro|01/12/2025|31/12/2025|6.0|(41.16€)|01-12-2025|101|(1) |02-12-2025|102|(1) ",
                "06-12-2025|D| -> |105|(1) |08-12-2025|107|(1) ");
    }

    @Test
    public void graficoDasDeslocacoes() throws Exception {
        dezembro();
        ListaDeslocacoesActivity lista = abreLista(abreDezembro(), R.id.menu_deslocacoes, ListaDeslocacoesActivity.class);
        clicaMenu(lista, R.id.grafico);
        ListaDeslocacoesGraficoActivity grafico = segue(lista, ListaDeslocacoesGraficoActivity.class);
        contem(ecra(grafico), "Deslocações|Ano 2025", "Total Anual: 6");
        assertArrayEquals(dezembroVale(6), serie(grafico, R.id.graph2, 0), 0);
    }

    @Test
    public void subsidioDeRefeicaoIsentoEComIrs() throws Exception {
        dezembro();
        ListaSubsidiosRefeicaoActivity lista = abreLista(abreDezembro(), R.id.menu_subsidios_refeicao, ListaSubsidiosRefeicaoActivity.class);
        // Six meals at 7.60€ in cash: 5.20€ free of tax, 2.40€ taxed
        contem(ecra(lista), "Subsidios Refeição|Dezembro|01/12/2025|31/12/2025|6.00|(31.20€)|IRS(14.40€)|01-12-2025|101|(1.0) ",
                "08-12-2025|107|(1.0) ");
    }

    @Test
    public void subsidioDeRefeicaoEmCartaoComIrs() throws Exception {
        dezembro();
        MainActivity main = abreDezembro();
        clicaMenu(main, R.id.calculo_abonos);
        CalculaAbonosActivity abonos = segue(main, CalculaAbonosActivity.class);
        AlertDialog config = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) config.findViewById(R.id.editText4)).setText("10");
        ((CompoundButton) config.findViewById(R.id.switch1)).setChecked(true);
        config.findViewById(R.id.bt_positivo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The allowance screen is closed, and the next list is opened from the main screen's menu.
        abonos.finish();
        ListaSubsidiosRefeicaoActivity lista = abreLista(main, R.id.menu_subsidios_refeicao, ListaSubsidiosRefeicaoActivity.class);
        // Six meals at 10€ on the card: 8.32€ free of tax, 1.68€ taxed, for each meal
        contem(ecra(lista), "|6.00|(49.92€)|IRS(10.08€)|");
    }

    @Test
    public void graficoDoSubsidioDeRefeicao() throws Exception {
        dezembro();
        ListaSubsidiosRefeicaoActivity lista = abreLista(abreDezembro(), R.id.menu_subsidios_refeicao, ListaSubsidiosRefeicaoActivity.class);
        clicaMenu(lista, R.id.grafico);
        ListaSubsidiosRefeicaoGraficoActivity grafico = segue(lista, ListaSubsidiosRefeicaoGraficoActivity.class);
        contem(ecra(grafico), "Subsidios Refeição|Ano 2025|Total Anual: 6.00");
        assertArrayEquals(dezembroVale(6), serie(grafico, R.id.graph2, 0), 0);
    }

    @Test
    public void subsidioDeTransporte() throws Exception {
        dezembro();
        ListaSubsidiosTransporteActivity lista = abreLista(abreDezembro(), R.id.menu_subsidios_transporte, ListaSubsidiosTransporteActivity.class);
        contem(ecra(lista), "Subsidios Transporte|Dezembro|01/12/2025|31/12/2025|6|(29.46€)|01-12-2025|101|02-12-2025|102",
                "06-12-2025|D| -> |105|08-12-2025|107");
    }

    @Test
    public void graficoDoSubsidioDeTransporte() throws Exception {
        dezembro();
        ListaSubsidiosTransporteActivity lista = abreLista(abreDezembro(), R.id.menu_subsidios_transporte, ListaSubsidiosTransporteActivity.class);
        clicaMenu(lista, R.id.grafico);
        ListaSubsidiosTransporteGraficoActivity grafico = segue(lista, ListaSubsidiosTransporteGraficoActivity.class);
        contem(ecra(grafico), "Ano 2025", "Total Anual: 6");
        assertArrayEquals(dezembroVale(6), serie(grafico, R.id.graph2, 0), 0);
    }

    /** CalculaAbonosActivity with its settings saved through its own dialog. */
    static CalculaAbonosActivity abonosConfigurados(MainActivity main, String deslocacao, String refeicao) throws Exception {
        clicaMenu(main, R.id.calculo_abonos);
        CalculaAbonosActivity abonos = segue(main, CalculaAbonosActivity.class);
        AlertDialog config = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) config.findViewById(R.id.editText3)).setText(deslocacao);
        ((EditText) config.findViewById(R.id.editText4)).setText(refeicao);
        config.findViewById(R.id.bt_positivo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A closed dialog shows the values were accepted and stored.
        assertFalse(config.isShowing());
        return abonos;
    }

    @Test
    public void variaveisDoAno() throws Exception {
        dezembro();
        CalculaAbonosActivity abonos = abonosConfigurados(abreDezembro(), "6.86", "7.6");
        clicaMenu(abonos, R.id.variaveis_mensal);
        AlertDialog mensal = (AlertDialog) ShadowDialog.getLatestDialog();
        // 41.16€ is 6 trip days × 6.86€.
        contem(ecra(mensal), "Variaveis Mensal|Dezembro 2025|41.16€");
        // The negative button of the monthly dialog goes on to the yearly list.
        mensal.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ListaVariaveisActivity anual = segue(abonos, ListaVariaveisActivity.class);
        esperaTarefa();
        // Only December has variable pay, so no item reaches the 11 months that make it count
        contem(ecra(ShadowDialog.getLatestDialog()), "-Deslocações: 1 meses Não", "Valor Total: 0.00€");
        ListView meses = anual.findViewById(R.id.listView1);
        assertEquals(12, meses.getCount());
        // December is selected so that its row is laid out and readable.
        meses.setSelection(11);
        // Trips, driving bonus, overtime (PB/PE, extra hours, missed rest), night work, total, monthly share
        contem(ecra(anual), "Variaveis 2025|Total: 0.00€ - Receber: 0.00€",
                "Novembro|0.00€|0.00€|0.00€|0.00€|Prémio Condução:|0.00€|0.00€",
                "Dezembro|41.16€|65.60€|123.00€|28.90€|Prémio Condução:|258.67€|21.56€");
    }

    @Test
    public void configuracaoInvalidaMantemOsValoresGravados() throws Exception {
        dezembro();
        CalculaAbonosActivity abonos = abonosConfigurados(abreDezembro(), "6.86", "7.6");
        clicaMenu(abonos, R.id.configurar_abonos);
        AlertDialog config = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) config.findViewById(R.id.editText3)).setText("9");
        ((EditText) config.findViewById(R.id.editText19)).setText("x");
        config.findViewById(R.id.bt_positivo).performClick();
        // The neutral button closes the dialog without a second save.
        config.findViewById(R.id.bt_neutro).performClick();
        clicaMenu(abonos, R.id.variaveis_mensal);
        // a save refused for an invalid value leaves the stored settings in force
        contem(ecra(ShadowDialog.getLatestDialog()), "Variaveis Mensal|Dezembro 2025|41.16€|65.60€|123.00€|28.90€");
    }

    @Test
    public void variaveisTerminamComOEcraParado() throws Exception {   // the user leaves while the year is calculated
        dezembro();
        CalculaAbonosActivity abonos = abonosConfigurados(abreDezembro(), "6.86", "7.6");
        clicaMenu(abonos, R.id.variaveis_mensal);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent[] anual = new Intent[1];
        // The loop stores each start it reads and stops at the yearly list screen.
        espera(() -> (anual[0] = shadowOf(abonos).getNextStartedActivity()) != null && anual[0].getComponent() != null
                && ListaVariaveisActivity.class.getName().equals(anual[0].getComponent().getClassName()));
        ActivityController<ListaVariaveisActivity> ecra = Robolectric.buildActivity(ListaVariaveisActivity.class, anual[0]).setup();
        // the screen is left before the year is calculated
        ecra.pause().saveInstanceState(new Bundle()).stop();
        esperaTarefa();
        // back on the screen, the year's totals are shown
        ecra.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        contem(ecra(ShadowDialog.getLatestDialog()), "Valor Total: 0.00€");
    }

    @Test
    public void variaveisContamComOnzeMeses() throws Exception {   // the 11-month rule
        dezembro();
        // The 14th of each month from January to November gets one 8-hour service, so trips and
        // driving bonus occur in all twelve months.
        for (int mes = 1; mes <= 11; mes++) {
            String data = "2025-" + (mes < 10 ? "0" : "") + mes + "-14";
            grava(data, "201", "201", "08:00", "16:00", data, "PSB", null, null, null);
        }
        CalculaAbonosActivity abonos = abonosConfigurados(abreDezembro(), "6.86", "7.6");
        clicaMenu(abonos, R.id.variaveis_mensal);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ListaVariaveisActivity anual = segue(abonos, ListaVariaveisActivity.class);
        esperaTarefa();
        // Trips and driving bonus in 12 months count for the year (sum of the months); overtime
        // and night work, in December only, do not
        contem(ecra(ShadowDialog.getLatestDialog()), "-Deslocações: 12 meses OK", "-Prémio Condução: 12 meses OK",
                "-Trabalho Extraordinário: 1 meses Não", "-Trabalho Noturno: 1 meses Não", "Valor Total: 302.49€");
        // Receber is the year's total divided by 12: 302.49 / 12 ≈ 25.21. January is 6.86 + 10.93
        // = 17.79, and 17.79 / 12 ≈ 1.48.
        contem(ecra(anual), "Variaveis 2025|Total: 302.49€ - Receber: 25.21€|Janeiro|6.86€|10.93€|0.00€|0.00€|Prémio Condução:|17.79€|1.48€");
    }

    @Test
    public void itemDeAbono() throws Exception {
        dezembro();
        CalculaAbonosActivity abonos = abonosConfigurados(abreDezembro(), "6.86", "7.6");
        ListView itens = abonos.findViewById(R.id.listView1);
        // Item 6 of the allowance list must be "Trab DD/Feriados" before it is opened.
        assertEquals("Trab DD/Feriados", ((java.util.Map<?, ?>) itens.getItemAtPosition(6)).get("titulo"));
        itens.performItemClick(null, 6, 6);
        ListaAbonosActivity item = segue(abonos, ListaAbonosActivity.class);
        // Rest days and holidays worked in the month: 3 days of 8 hours, with their dates
        assertEquals("Trab DD/Feriados|24 (3)|32.46€|06-12-2025  105\n01-12-2025  101\n08-12-2025  107\n", ecra(item));
    }

    @Test
    public void feriadoTrabalhadoComComplementoPEContaUmaVez() throws Exception {
        dezembro();
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(ApoioTestes.ctx());
        Rotacao feriado = sql.listaUmaDataTrabalho("2025-12-08");
        feriado.setComplRotEfetiva("PE");
        // The edit is stored, and the connections are closed before the app opens the database.
        sql.editaRotacao(ApoioTestes.ctx(), feriado);
        sql.fechaLigacoes();
        CalculaAbonosActivity abonos = abonosConfigurados(abreDezembro(), "6.86", "7.6");
        ((ListView) abonos.findViewById(R.id.listView1)).performItemClick(null, 6, 6);
        ListaAbonosActivity item = segue(abonos, ListaAbonosActivity.class);
        // The holiday of the 8th, also marked PE, is still one of the 3 days
        assertEquals("Trab DD/Feriados|24 (3)|32.46€|06-12-2025  105\n01-12-2025  101\n08-12-2025  107\n", ecra(item));
    }

    @Test
    public void abonosConfiguradosMudamOsValores() throws Exception {
        dezembro();
        MainActivity main = abreDezembro();
        clicaMenu(main, R.id.calculo_abonos);
        CalculaAbonosActivity abonos = segue(main, CalculaAbonosActivity.class);
        // "Não configurado" is what the screen shows before any settings are stored.
        contem(ecra(abonos), "Cálculo Abonos|Não configurado|Dezembro 2025");
        AlertDialog config = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) config.findViewById(R.id.editText1)).setText("dois");
        config.findViewById(R.id.bt_positivo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A non-numeric value is refused with a toast, and the dialog stays open for correction.
        assertEquals("Valor inválido!", ShadowToast.getTextOfLatestToast());
        assertTrue(config.isShowing());
        ((EditText) config.findViewById(R.id.editText1)).setText("2");
        ((EditText) config.findViewById(R.id.editText2)).setText("20");
        ((EditText) config.findViewById(R.id.editText3)).setText("10");
        ((EditText) config.findViewById(R.id.editText4)).setText("8");
        config.findViewById(R.id.bt_positivo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Trips are 6 days × 10€ = 60.00€.
        contem(ecra(abonos), "Índice 10", "Diuturnidades|40.00€", "Deslocações|60.00€");
        abonos.finish();
        ListaDeslocacoesActivity deslocacoes = abreLista(main, R.id.menu_deslocacoes, ListaDeslocacoesActivity.class);
        contem(ecra(deslocacoes), "|6.0|(60.00€)|");
        ListaSubsidiosRefeicaoActivity refeicao = abreLista(main, R.id.menu_subsidios_refeicao, ListaSubsidiosRefeicaoActivity.class);
        // The meal of 8€ gives 6 × 5.20 = 31.20 free of tax and 6 × 2.80 = 16.80 taxed.
        contem(ecra(refeicao), "|6.00|(31.20€)|IRS(16.80€)|");
    }

    @Test
    public void calculoDeAbonosRecusaCategoriaNaoSuportada() throws Exception {
        ativa(5001);   // Oficinas
        MainActivity main = abreApp();
        clicaMenu(main, R.id.calculo_abonos);
        assertEquals("Categoria não suportada|A sua categoria ainda não se encontra suportada.\nAguarde pelas próximas revisões da app...|Fechar",
                ecra(ShadowDialog.getLatestDialog()));
        Intent i;
        // Whatever was started, none of it may be CalculaAbonosActivity.
        while ((i = shadowOf(main).getNextStartedActivity()) != null) {
            assertFalse(i.toString(), i.getComponent() != null && i.getComponent().getClassName().endsWith("CalculaAbonosActivity"));
        }
    }

    @Test
    public void mesSemServicosMostraListaVazia() throws Exception {
        dezembro();
        MainActivity main = abreDezembro();
        // The month field is zero-based, so 10 is November. With nothing stored that month, the
        // list is empty.
        FragmentMain.mes_anterior_ou_seguinte = 10;   // Novembro
        FragmentMain.quantidadeDiasMes = 30;
        ListaHorasNoturnasActivity lista = abreLista(main, R.id.menu_horas_noturnas, ListaHorasNoturnasActivity.class);
        assertEquals("Sem resultados!", ShadowToast.getTextOfLatestToast());
        // The results layout is hidden and the empty-state layout is shown.
        assertEquals(View.GONE, lista.findViewById(R.id.linearLayout1).getVisibility());
        assertEquals(View.VISIBLE, lista.findViewById(R.id.linearLayout2).getVisibility());
    }

    @Test
    public void novaDataRepeteAPesquisa() throws Exception {   // the date pickers
        dezembro();
        ListaRepousosForaSedeActivity lista = abreLista(abreDezembro(), R.id.menu_repousos_fora, ListaRepousosForaSedeActivity.class);
        contem(ecra(lista), "|2|04-12-2025|104|(ENT) ");
        // Picking the start date again (the 1st, as offered) searches the range again
        lista.findViewById(R.id.textView1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date picker is the first fragment of the screen.
        MaterialDatePicker<?> calendario = (MaterialDatePicker<?>) lista.getSupportFragmentManager().getFragments().get(0);
        // Confirming keeps the preselected date and starts the search again.
        calendario.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        esperaTarefa();
        contem(ecra(lista), "|2|04-12-2025|104|(ENT) |06-12-2025|D| -> |105|(CBR) ");
    }

    @Test
    public void calendarioAbreNoDiaMostradoAFrenteDeUTC() throws Exception {   // device in Tokyo
        TimeZone fuso = TimeZone.getDefault();
        // Tokyo is ahead of UTC, so local midnight falls on the previous UTC day, which is where a
        // date mix-up would show.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            dezembro();
            ListaRepousosForaSedeActivity lista = abreLista(abreDezembro(), R.id.menu_repousos_fora, ListaRepousosForaSedeActivity.class);
            lista.findViewById(R.id.textView1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            MaterialDatePicker<?> calendario = (MaterialDatePicker<?>) lista.getSupportFragmentManager().getFragments().get(0);
            // The picker works in UTC: the day it preselects is the UTC day of its selection
            SimpleDateFormat utc = new SimpleDateFormat("dd/MM/yyyy");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The date shown on screen must equal the picker's selection formatted in UTC.
            assertEquals(((TextView) lista.findViewById(R.id.textView1)).getText().toString(), utc.format(calendario.getSelection()));
        } finally {
            // The default time zone is restored even on failure, so later tests run in the
            // original zone.
            TimeZone.setDefault(fuso);
        }
    }
}
