/*
 * Exercises MainActivity's calendar under Robolectric. Covered are the month grid and list views,
 * and month navigation by arrows, title taps, swipes and the trailing out-of-month cell. Also
 * covered are the text size and spacing settings saved in preferences, the rotating footer pager,
 * the medical-exam warning, and the tap and long-press handoffs to the editor and search
 * activities. Tests that need real rotations start the shared test server and let ApoioEscalas
 * read the PSB roster from it before the activity is built. Private helpers map a day to its grid
 * position, build cell views and send a swipe as raw motion events. A WorkManager delegate is
 * installed before each test and removed after it.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrovo.vitor.meu_calendario_cp.InicioTest.aguarda;
import static welrovo.vitor.meu_calendario_cp.InicioTest.arranca;
import static welrovo.vitor.meu_calendario_cp.InicioTest.texto;
import static welrovo.vitor.meu_calendario_cp.InicioTest.verificaRotacoesDoMes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.material.datepicker.MaterialDatePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ExamesMedicos;
import welrovo.vitor.meu_calendario_cp.dados.NotaRodape;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogAvisoExamesMedicos;
import welrovo.vitor.meu_calendario_cp.sql.ExamesMedicosSQL;
import welrovo.vitor.meu_calendario_cp.sql.NotaRodapeSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/** The calendar screen. */
@RunWith(RobolectricTestRunner.class)
public class CalendarioTest {

    /**
     * Its root is the data folder of the test server started by ativaComEscala.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    /**
     * Stays null unless ativaComEscala started a server.
     */
    private Process servidor;
    /**
     * Captured when each test instance is built; expected titles and days are all derived from it.
     */
    private final LocalDate hoje = LocalDate.now();

    @Before
    public void iniciaWorkManager() {
        InicioTest.iniciaWorkManagerDoTeste();
    }

    @After
    public void termina() {
        if (servidor != null) servidor.destroy();
        // Clears the delegate installed before the test, so the next test starts without one.
        WorkManagerImpl.setDelegate(null);
    }

    /** Utilizador ativado cuja escala (PSB, com grelha) foi lida do servidor de teste pelo código da app. */
    private void ativaComEscala() throws Exception {
        // The order matters: server first, then activation, then the remote list read and
        // atualizaDados for PSB, whose success is asserted.
        servidor = ApoioTestes.iniciaServidor(pasta.getRoot().toPath());
        Utilizador u = ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        ApoioEscalas.leFicheiroRemotoEscalasAtivas(ApoioTestes.ctx(), true, u);
        assertTrue(ApoioEscalas.atualizaDados(ApoioTestes.ctx(), ApoioTestes.ESCALA_PSB, u));
        // The application singleton's getUtilizador(true) is called before any activity is built.
        MinhaApplication.getInstancia().getUtilizador(true);
    }

    @Test
    public void diaFixadoPrevaleceSobreRotacaoCalculada() throws Exception {
        ativaComEscala();
        RotacoesFixadasSQL fixadas = new RotacoesFixadasSQL(ApoioTestes.ctx());
        // A fixed "Férias" day on the 10th of this month.
        fixadas.registaRotacao(ApoioTestes.ctx(), InicioTest.fixada(hoje.withDayOfMonth(10), "Férias"));
        fixadas.fechaLigacoes();

        MainActivity main = arranca();
        GridView grelha = main.findViewById(R.id.gridView2);
        View celula = celula(grelha, 10);
        // The fixed day shows "L" in its cell, and the adapter item reports rotFixada "1".
        assertEquals("L", texto(celula, R.id.textView4));
        assertEquals("1", ((Rotacao) grelha.getAdapter().getItem(posicao(grelha, 10))).getRotFixada());
        // o dia seguinte continua com a rotação calculada da grelha
        assertTrue(texto(celula(grelha, 11), R.id.textView4).matches("[123DS]"));
    }

    @Test
    public void navegaEntreMeses() throws Exception {
        ativaComEscala();
        MainActivity main = arranca();
        GridView grelha = main.findViewById(R.id.gridView2);

        // imageView2 moves one month forward and imageView1 one month back, so one forward and two
        // back lands on last month.
        main.findViewById(R.id.imageView2).performClick();
        assertEquals(titulo(hoje.plusMonths(1)), texto(main, R.id.textView1));
        verificaRotacoesDoMes(grelha);

        main.findViewById(R.id.imageView1).performClick();
        main.findViewById(R.id.imageView1).performClick();
        assertEquals(titulo(hoje.minusMonths(1)), texto(main, R.id.textView1));
        verificaRotacoesDoMes(grelha);

        // pressão longa no título: volta a hoje
        main.findViewById(R.id.textView1).performLongClick();
        assertEquals(titulo(hoje), texto(main, R.id.textView1));

        // a última célula é sempre do mês seguinte (cinzenta): tocar nela mostra esse mês
        grelha.performItemClick(grelha.getAdapter().getView(41, null, grelha), 41, 41);
        assertEquals(titulo(hoje.plusMonths(1)), texto(main, R.id.textView1));

        // deslizar para a esquerda na grelha: mês seguinte
        desliza(grelha, 900, 100);
        assertEquals(titulo(hoje.plusMonths(2)), texto(main, R.id.textView1));
        verificaRotacoesDoMes(grelha);

        // tocar no título abre o calendário para escolher uma data
        main.findViewById(R.id.textView1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean picker = false;
        // The date picker is added as a child fragment, so the child manager of every top-level
        // fragment is scanned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment filho : f.getChildFragmentManager().getFragments()) {
                picker |= filho instanceof MaterialDatePicker;
            }
        }
        assertTrue(picker);
    }

    @Test
    public void alternaGrelhaELista() throws Exception {
        MainActivity main = arranca();

        shadowOf(main).clickMenuItem(R.id.menu_calendario_list);
        assertEquals(View.GONE, main.findViewById(R.id.layoutCalendarioGrid).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutCalendarioList).getVisibility());
        ListView lista = main.findViewById(R.id.listView1);
        // The list has one row per day of the current month, starting at day 1. The choice is
        // saved as listaGrelha=false.
        assertEquals(hoje.lengthOfMonth(), lista.getAdapter().getCount());
        assertEquals(1, ((Rotacao) lista.getAdapter().getItem(0)).getDia());
        assertFalse(ApoioTestes.prefs().getBoolean("listaGrelha", true));

        // o arranque seguinte abre em lista
        MainActivity outra = arranca();
        assertEquals(View.VISIBLE, outra.findViewById(R.id.layoutCalendarioList).getVisibility());

        shadowOf(outra).clickMenuItem(R.id.menu_calendario_grid);
        assertEquals(View.VISIBLE, outra.findViewById(R.id.layoutCalendarioGrid).getVisibility());
        // Back in grid mode there are 42 cells, and listaGrelha is true again.
        assertEquals(42, ((GridView) outra.findViewById(R.id.gridView2)).getAdapter().getCount());
        assertTrue(ApoioTestes.prefs().getBoolean("listaGrelha", false));
    }

    // Na lista, tocar no dia 31 e passar a um mês mais curto; tocar noutro dia abre o editor desse dia
    @Test
    public void listaTocaDiaDepoisDoDia31() throws Exception {
        MainActivity main = arranca();
        shadowOf(main).clickMenuItem(R.id.menu_calendario_list);
        ListView lista = main.findViewById(R.id.listView1);
        LocalDate mes = hoje.withDayOfMonth(1);
        // Moves forward to the first month, from this one, that has 31 days and is followed by a
        // shorter month. From February it stops at March (next is April, 30); from July it skips
        // to August, because August also has 31 days.
        while (mes.lengthOfMonth() < 31 || mes.plusMonths(1).lengthOfMonth() == 31) {
            main.findViewById(R.id.imageView2).performClick();
            mes = mes.plusMonths(1);
        }
        // Position 30 is day 31; the next-month arrow then shrinks the list to the next month's
        // length.
        lista.performItemClick(lista.getAdapter().getView(30, null, lista), 30, 30);
        main.findViewById(R.id.imageView2).performClick();
        assertEquals(mes.plusMonths(1).lengthOfMonth(), lista.getAdapter().getCount());
        // Drops earlier for-result requests so the next one read is the editor's.
        esquecePedidos(main);

        // Position 4 is day 5. The editor intent must carry dia 5 and a zero-based mes for the
        // month now shown.
        lista.performItemClick(lista.getAdapter().getView(4, null, lista), 4, 4);
        ShadowActivity.IntentForResult pedido = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditaRotacaoActivity.class.getName(), pedido.intent.getComponent().getClassName());
        assertEquals(5, pedido.intent.getIntExtra("dia", 0));
        assertEquals(mes.plusMonths(1).getMonthValue() - 1, pedido.intent.getIntExtra("mes", -1));
    }

    @Test
    public void ajustaTamanhoDoTextoEEspacamento() throws Exception {
        MainActivity main = arranca();
        GridView grelha = main.findViewById(R.id.gridView2);

        SeekBar tamanho = escolheAjuste(main, 0);
        // Progress maps directly to sp: 20 gives the pixel size of 20 sp under the device's
        // display metrics.
        tamanho.setProgress(20);
        float sp20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, main.getResources().getDisplayMetrics());
        assertEquals(sp20, ((TextView) celula(grelha, 1).findViewById(R.id.textView4)).getTextSize(), 0.01);
        // The value is saved only when tracking stops, so onStopTrackingTouch is called by hand
        // after each setProgress.
        shadowOf(tamanho).getOnSeekBarChangeListener().onStopTrackingTouch(tamanho);
        assertEquals(20, ApoioTestes.prefs().getInt("tamTextoCalPortGrid", 0));
        // abaixo de 8 fica 8
        tamanho.setProgress(3);
        shadowOf(tamanho).getOnSeekBarChangeListener().onStopTrackingTouch(tamanho);
        assertEquals(8, ApoioTestes.prefs().getInt("tamTextoCalPortGrid", 0));

        SeekBar espaco = escolheAjuste(main, 1);
        // A spacing of 10 is stored as 10 and applied as top padding of 10 times density,
        // truncated to int; at density 1.0 that is 10 px.
        espaco.setProgress(10);
        shadowOf(espaco).getOnSeekBarChangeListener().onStopTrackingTouch(espaco);
        assertEquals(10, ApoioTestes.prefs().getInt("llPaddingTopPort", 0));
        assertEquals((int) (10 * main.getResources().getDisplayMetrics().density),
                celula(grelha, 1).findViewById(R.id.linearLayout2).getPaddingTop());
    }

    @Test
    public void rodapeMostraEstatisticasERoda() throws Exception {
        ativaComEscala();
        NotaRodape nota = new NotaRodape();
        nota.setDescricao("Levar farda nova");
        new NotaRodapeSQL(ApoioTestes.ctx()).registaNotaRodape(ApoioTestes.ctx(), nota);
        ExamesMedicos exames = new ExamesMedicos();
        exames.setDia(15);
        exames.setMes("Março");
        // alertar 0 keeps this exam from raising the warning dialog; it only appears in the
        // footer.
        exames.setAlertar(0);
        new ExamesMedicosSQL(ApoioTestes.ctx()).registaData(ApoioTestes.ctx(), exames);
        RotacoesFixadasSQL fixadas = new RotacoesFixadasSQL(ApoioTestes.ctx());
        fixadas.registaRotacao(ApoioTestes.ctx(), InicioTest.fixada(hoje.withDayOfMonth(3), "Licença"));
        // A full leave day plus a half day adds up to the 1.5 shown in the footer stats.
        fixadas.registaRotacao(ApoioTestes.ctx(), InicioTest.fixada(hoje.withDayOfMonth(4), "Licença (1/2)"));
        fixadas.fechaLigacoes();

        MainActivity main = arranca();
        ViewPager rodape = main.findViewById(R.id.viewPager1);
        // Waits until the footer pager has its adapter before reading the page count.
        aguarda(() -> rodape.getAdapter() != null, 20);
        // com nota de rodapé: 10 páginas, mais as duas cópias das pontas do ciclo
        assertEquals(12, rodape.getAdapter().getCount());

        Set<String> paginas = new HashSet<>();
        // Pages 1 to 10 are visited. The texts of every child view the pager holds are joined and
        // collected as distinct page strings.
        for (int i = 1; i <= 10; i++) {
            rodape.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < rodape.getChildCount(); c++) {
                paginas.add(String.join(" ", ApoioTestes.textos(rodape.getChildAt(c))));
            }
        }
        assertTrue(paginas.toString(), paginas.contains("Nota: Levar farda nova"));
        assertTrue(paginas.toString(), paginas.contains("Licenças Gozo: 1.5"));
        assertTrue(paginas.toString(), paginas.contains("Exames Médicos: 15 Março"));

        // roda sozinho a cada 4 s
        rodape.setCurrentItem(3, false);
        // Starting from page 3 without animation, the test waits for the automatic advance to move
        // off it.
        aguarda(() -> rodape.getCurrentItem() != 3, 10);
        assertTrue(rodape.getCurrentItem() != 3);
    }

    @Test
    public void avisoDeExamesMedicosProximos() throws Exception {
        ativaComEscala();
        // The exam is 10 days ahead unless that crosses into next year; then it is the 31st of
        // this month. For example, on 25 December, ten days on is 4 January, so 31 December is
        // used.
        LocalDate exame = hoje.plusDays(10).getYear() == hoje.getYear() ? hoje.plusDays(10) : hoje.withDayOfMonth(31);
        ExamesMedicos exames = new ExamesMedicos();
        exames.setDia(exame.getDayOfMonth());
        // The month is stored by name, taken from ARRAY_MESES_ANO at index monthValue-1.
        exames.setMes(ApoioConstantes.ARRAY_MESES_ANO[exame.getMonthValue() - 1]);
        exames.setAlertar(1);
        // The alert is on and not yet done, so starting the activity shows the warning.
        exames.setAlertaRealizado(0);
        new ExamesMedicosSQL(ApoioTestes.ctx()).registaData(ApoioTestes.ctx(), exames);

        MainActivity main = arranca();
        aguarda(() -> aviso(main) != null && aviso(main).getDialog() != null, 20);
        AlertDialog dialogo = (AlertDialog) aviso(main).getDialog();
        assertTrue(InicioTest.textosDialogo(dialogo).contains("Os seus exames médicos estão marcados para "
                + exame.getDayOfMonth() + " de " + ApoioConstantes.ARRAY_MESES_ANO[exame.getMonthValue() - 1] + "."));

        // The positive button marks the alert as done, stored as alertaRealizado 1.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new ExamesMedicosSQL(ApoioTestes.ctx()).listaData(ApoioTestes.ctx()).getAlertaRealizado());
    }

    @Test
    public void tocarNumDiaAbreOEditor() throws Exception {
        MainActivity main = arranca();
        GridView grelha = main.findViewById(R.id.gridView2);
        // The position is found before the queued requests are dropped; the intent must carry dia,
        // zero-based mes, ano and all 42 cells.
        int posicao = posicao(grelha, 5);
        esquecePedidos(main);

        grelha.performItemClick(grelha.getAdapter().getView(posicao, null, grelha), posicao, posicao);
        ShadowActivity.IntentForResult pedido = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditaRotacaoActivity.class.getName(), pedido.intent.getComponent().getClassName());
        assertEquals(5, pedido.intent.getIntExtra("dia", 0));
        assertEquals(hoje.getMonthValue() - 1, pedido.intent.getIntExtra("mes", -1));
        assertEquals(hoje.getYear(), pedido.intent.getIntExtra("ano", 0));
        assertEquals(42, pedido.intent.getParcelableArrayListExtra("arrayListDiasMes").size());

        // The editor is built from that intent alone, and it must stay open.
        Activity editor = Robolectric.buildActivity(EditaRotacaoActivity.class, pedido.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
    }

    @Test
    public void pressaoLongaNumDiaPesquisaSoComAppAtivada() throws Exception {
        // não ativada: recusa
        MainActivity main = arranca();
        GridView grelha = main.findViewById(R.id.gridView2);
        int posicao = posicao(grelha, 5);
        esquecePedidos(main);
        // The listener is called directly. Without activation it only shows the mensg_63 toast and
        // starts nothing.
        grelha.getOnItemLongClickListener().onItemLongClick(grelha, grelha.getAdapter().getView(posicao, null, grelha), posicao, posicao);
        assertEquals(main.getString(R.string.mensg_63), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        main = arranca();
        grelha = main.findViewById(R.id.gridView2);
        esquecePedidos(main);
        grelha.getOnItemLongClickListener().onItemLongClick(grelha, grelha.getAdapter().getView(posicao, null, grelha), posicao, posicao);
        ShadowActivity.IntentForResult pedido = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PesquisarActivity.class.getName(), pedido.intent.getComponent().getClassName());
        assertEquals(5, pedido.intent.getIntExtra("dia", 0));

        // a pesquisa devolve um dia de outro mês: o calendário mostra esse mês com o dia marcado
        LocalDate achado = hoje.plusMonths(1).withDayOfMonth(20);
        // getValue() is 1 for Monday to 7 for Sunday, so %7 gives 0 leading cells when the 1st is
        // a Sunday; 19 more cells hold days 1 to 19. If the 1st is a Wednesday (3), day 20 sits at
        // 3+19=22.
        int posicaoAchado = achado.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + 19;
        Intent resultado = new Intent().putExtra("dia", 20).putExtra("mes", achado.getMonthValue() - 1)
                .putExtra("ano", achado.getYear()).putExtra("posicao", posicaoAchado);
        // The search result is fed back. The calendar must move to that month and mark the
        // returned position as clicked.
        shadowOf(main).receiveResult(pedido.intent, Activity.RESULT_OK, resultado);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(titulo(achado), texto(main, R.id.textView1));
        Rotacao marcado = (Rotacao) grelha.getAdapter().getItem(posicaoAchado);
        assertEquals(20, marcado.getDia());
        assertTrue(marcado.isItemClidado());
    }

    /*------------------------------ apoio ------------------------------*/

    private static String titulo(LocalDate data) {
        // Month name from ARRAY_MESES_ANO at index monthValue-1, then a space and the year; March
        // 2026 gives the name at index 2 followed by " 2026".
        return ApoioConstantes.ARRAY_MESES_ANO[data.getMonthValue() - 1] + " " + data.getYear();
    }

    /** Esquece as atividades pedidas até aqui (o arranque e o pedido de permissões). */
    private static void esquecePedidos(Activity activity) {
        // Pops queued for-result intents until none is left, so the next one read belongs to the
        // action under test.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // nada
        }
    }

    private static int posicao(GridView grelha, int dia) {
        // Out-of-month cells are skipped, because numbers such as 30 or 1 can also appear in the
        // grey cells of the neighbouring months.
        for (int i = 0; i < grelha.getAdapter().getCount(); i++) {
            Rotacao r = (Rotacao) grelha.getAdapter().getItem(i);
            if (!r.isDiaForaMes() && r.getDia() == dia) return i;
        }
        // Thrown when the day is not among this month's cells.
        throw new AssertionError("dia " + dia + " não está na grelha");
    }

    private static View celula(GridView grelha, int dia) {
        int i = posicao(grelha, dia);
        // A fresh cell view is built from the adapter, not read from the laid-out children.
        return grelha.getAdapter().getView(i, null, grelha);
    }

    private static void desliza(View vista, float deX, float paraX) {
        long t = SystemClock.uptimeMillis();
        // Sends a down, two moves and an up at y=400 over 50 ms of event time, then drains the
        // looper so handlers posted by the gesture run.
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, deX, 400, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (deX + paraX) / 2, 400, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, paraX, 400, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, paraX, 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Menu "tamanho do texto": escolhe a opção (0 texto, 1 ajuste vertical) e devolve a barra do diálogo aberto. */
    private static SeekBar escolheAjuste(MainActivity main, int opcao) {
        shadowOf(main).clickMenuItem(R.id.tamanho_texto_calendario);
        AlertDialog escolha = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView opcoes = escolha.getListView();
        opcoes.performItemClick(opcoes.getAdapter().getView(opcao, null, opcoes), opcao, opcao);
        shadowOf(Looper.getMainLooper()).idle();
        // The seek bar is found in the dialog opened by the choice, which is then the latest
        // dialog, not in the options list.
        return ShadowDialog.getLatestDialog().findViewById(R.id.seekBar1);
    }

    private static DialogAvisoExamesMedicos aviso(MainActivity main) {
        // Only top-level fragments are searched; null means the warning has not been added yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogAvisoExamesMedicos) return (DialogAvisoExamesMedicos) f;
        }
        return null;
    }
}
