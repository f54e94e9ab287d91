/*
 * Robolectric tests for the holiday plan, shared holidays, medical exams, ticket revenue, events,
 * personal labels and the rotating footer of the main screen. Each test drives the screens through
 * menus and clicks, then checks both the views and the rows the SQL helper classes read back.
 * Screens started for a result are built by abre, which records their intent in the static pedido
 * so a test can hand the result back to MainActivity with receiveResult. Network features talk to
 * the process from ApoioTestes.iniciaServidor, and esperaRegisto reads the requests it stored
 * under the temporary folder. After each test the server is stopped and the static fields of
 * MainActivity and FragmentMain are cleared.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrovo.vitor.meu_calendario_cp.ExportacoesTest.arranca;
import static welrovo.vitor.meu_calendario_cp.ExportacoesTest.dialogoDe;
import static welrovo.vitor.meu_calendario_cp.ExportacoesTest.guardaDias;
import static welrovo.vitor.meu_calendario_cp.ExportacoesTest.rotacao;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datepicker.MaterialDatePicker;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalasNomesIDs;
import welrovo.vitor.meu_calendario_cp.dados.EtiquetaPessoal;
import welrovo.vitor.meu_calendario_cp.dados.Evento;
import welrovo.vitor.meu_calendario_cp.dados.ExamesMedicos;
import welrovo.vitor.meu_calendario_cp.dados.NotaRodape;
import welrovo.vitor.meu_calendario_cp.dados.Receita;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.TurnosFerias;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogEvento;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogTelefonar;
import welrovo.vitor.meu_calendario_cp.slidviewpager.SlideViewPager;
import welrovo.vitor.meu_calendario_cp.sql.EtiquetasSQL;
import welrovo.vitor.meu_calendario_cp.sql.EventosSQL;
import welrovo.vitor.meu_calendario_cp.sql.ExamesMedicosSQL;
import welrovo.vitor.meu_calendario_cp.sql.FeriasSQL;
import welrovo.vitor.meu_calendario_cp.sql.NotaRodapeSQL;
import welrovo.vitor.meu_calendario_cp.sql.ReceitaORVsSQL;

/** Holidays, exams, revenue, events, labels, and the footer slider. */
@RunWith(RobolectricTestRunner.class)
public class FeriasEventosTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    private Process servidor;
    /**
     * Read once per test instance from the clock, so every date in these tests is relative to the
     * current year.
     */
    private final int ano = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Besides stopping the server, it clears the footer note that FragmentMain keeps in a static
     * field, so the note does not carry into the next test.
     */
    @After
    public void termina() {
        if (servidor != null) servidor.destroy();
        MainActivity.calendarioEspelhoServidor = false;
        FragmentMain.notaPessoalRodape = null;
    }

    private static Context ctx() {
        return ApoioTestes.ctx();
    }

    /**
     * Runs every task already due on the main looper without moving its clock forward. Waits that
     * depend on time use idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the last activity that abre opened (to hand its result back to the caller). */
    static Intent pedido;

    /** The activity that the caller started for a result, built and shown on a phone-sized screen. */
    static <T extends Activity> T abre(Activity origem, Class<T> classe, int codigo) throws Exception {
        // Idling first lets a start that was posted rather than made directly reach the queue.
        idle();
        ShadowActivity.IntentForResult pedida = shadowOf(origem).getNextStartedActivityForResult();
        assertNotNull(classe.getSimpleName() + " não foi aberta", pedida);
        // Checks both the class and the request code, so a start for the wrong screen or with the
        // wrong code fails here.
        assertEquals(classe.getName(), pedida.intent.getComponent().getClassName());
        assertEquals(codigo, pedida.requestCode);
        pedido = pedida.intent;
        // Also takes the next intent off the plain started-activity queue of origem, so later
        // getNextStartedActivity checks on origem do not return this start.
        shadowOf(origem).getNextStartedActivity();
        T a = Robolectric.buildActivity(classe, pedida.intent).setup().get();
        ApoioTestes.desenha(a, null);
        return a;
    }

    /**
     * Builds the row view fresh from the adapter, passes the position as the id, and idles so the
     * dialog or update the click posts has run.
     */
    static void clicaLinha(ListView lista, int posicao) {
        lista.performItemClick(lista.getAdapter().getView(posicao, null, lista), posicao, posicao);
        idle();
    }

    /** Picks a day in the MaterialDatePicker the activity shows and confirms it, as the user would. */
    static void escolheData(FragmentActivity a, int ano, int mes, int dia) {
        idle();
        MaterialDatePicker<?> picker = null;
        for (Fragment f : todosFragmentos(a.getSupportFragmentManager())) {
            if (f instanceof MaterialDatePicker) picker = (MaterialDatePicker<?>) f;
        }
        assertNotNull("sem calendário", picker);
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(ano, mes, dia);
        DateSelector<?> selector = ReflectionHelpers.getField(picker, "dateSelector");
        selector.select(utc.getTimeInMillis());
        picker.getDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        idle();
    }

    /**
     * Pre-order walk: each fragment comes before the fragments of its child manager.
     */
    private static List<Fragment> todosFragmentos(androidx.fragment.app.FragmentManager fm) {
        List<Fragment> lista = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            lista.add(f);
            lista.addAll(todosFragmentos(f.getChildFragmentManager()));
        }
        return lista;
    }

    /** Waits (up to 10 s, real time) until the server replacement has stored a line with all the given fields. */
    private String esperaRegisto(String nome, String... campos) throws Exception {
        // Each line of registos/<nome>.txt is one stored request, read as form text such as
        // nome=Maria+Teste.
        Path f = pasta.getRoot().toPath().resolve("registos/" + nome + ".txt");
        String ultimo = "";
        for (int i = 0; i < 200; i++) {
            idle();
            if (Files.exists(f)) {
                ultimo = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                // A line matches only if it contains every field as a substring. The file is read
                // again each round, so lines added meanwhile are seen.
                for (String linha : ultimo.split("\n")) {
                    boolean todos = true;
                    for (String c : campos) todos &= linha.contains(c);
                    if (todos) return linha;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("o servidor não recebeu " + String.join(", ", campos) + " em: " + ultimo);
    }

    /**
     * Returns null when no row exists for that year. The reset check relies on this.
     */
    private static TurnosFerias turnoGuardado(int ano) {
        FeriasSQL sql = new FeriasSQL(ctx());
        TurnosFerias t = sql.listaUmTurno(ctx(), String.valueOf(ano));
        sql.fechaLigacoes();
        return t;
    }

    /**
     * The texts of a freshly built row view, joined with single spaces.
     */
    private static String textoLinha(ListView lista, int posicao) {
        return String.join(" ", ApoioTestes.textos(lista.getAdapter().getView(posicao, null, lista)));
    }

    // First setup of the holiday plan: the user says which shift is hers this year; every year from −9 to +10
    // is then derived from the scale's rotation, the anchor is stored, and this year's shift is shared.
    @Test
    public void configuraTurnoDeFerias() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        servidor = ApoioTestes.iniciaServidor(pasta.getRoot().toPath());
        MainActivity main = arranca();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ferias));
        FeriasActivity ferias = abre(main, FeriasActivity.class, 4);
        // Before the first setup, the empty-state layout is shown and the list layout is hidden.
        assertEquals(View.VISIBLE, ferias.findViewById(R.id.linearLayout2).getVisibility());
        assertEquals(View.GONE, ferias.findViewById(R.id.linearLayout1).getVisibility());

        ferias.findViewById(R.id.imageView1).performClick();
        idle();
        AlertDialog config = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner turnos = config.findViewById(R.id.spinner1);
        TextView confirmar = config.findViewById(R.id.textView1);
        idle();
        // The confirm text stays disabled until a shift is chosen in the spinner.
        assertFalse(confirmar.isEnabled());
        turnos.setSelection(3); // "Turno 3", 01 Julho
        idle();
        assertTrue(confirmar.isEnabled());
        confirmar.performClick();
        idle();

        FeriasSQL sql = new FeriasSQL(ctx());
        TurnosFerias ancora = sql.listaConfigInicial(ctx());
        sql.fechaLigacoes();
        // The stored anchor is this year with index 8.
        assertEquals(ano, ancora.getAnoReferencia());
        assertEquals(8, ancora.getIndiceReferencia());
        ListView lista = ferias.findViewById(R.id.listView1);
        assertEquals(View.VISIBLE, ferias.findViewById(R.id.linearLayout1).getVisibility());
        // 20 rows cover the years from 9 before to 10 after this one. This year therefore sits at
        // row 9, with the previous year at row 8 and the next year at row 10.
        assertEquals(20, lista.getAdapter().getCount());
        assertTrue(textoLinha(lista, 9), textoLinha(lista, 9).contains("Turno 3") && textoLinha(lista, 9).contains(String.valueOf(ano)));
        assertTrue(textoLinha(lista, 10), textoLinha(lista, 10).contains("Opção 2"));
        assertTrue(textoLinha(lista, 8), textoLinha(lista, 8).contains("Turno 7"));
        assertTrue(textoLinha(lista, 11), textoLinha(lista, 11).contains("Turno 5"));

        // The share request carries the user, the shift's fortnight and month, the year and the
        // scale table, all form-encoded.
        esperaRegisto("ferias", "nome=Maria+Teste", "colaboradorID=611", "quinzenaEfetiva=01+Julho", "mes=Julho",
                "ano=" + ano, "tabela=escala_tracao_psb");

        ferias.onBackPressed();
        assertTrue(shadowOf(ferias).getResultIntent().getBooleanExtra("atualizaViewPager", false));
        // Cleared so that the loop below can only end on the value reloaded after the result is
        // delivered.
        FragmentMain.planoFerias = null;
        // pedido still holds the intent that opened FeriasActivity, so MainActivity receives the
        // result for the request it made.
        shadowOf(main).receiveResult(pedido, Activity.RESULT_OK, shadowOf(ferias).getResultIntent());
        for (int i = 0; i < 200 && !"01 Julho".equals(FragmentMain.planoFerias); i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals("01 Julho", FragmentMain.planoFerias);
    }

    // A row of the plan can be moved to another date ("Alterar Turno") and put back ("Repor Turno"); each change
    // is stored for that year and shared. A date of another year changes nothing.
    @Test
    public void alteraERepoeTurnoDeFerias() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        TurnosFerias ancora = new TurnosFerias();
        ancora.setAnoReferencia(ano);
        ancora.setIndiceReferencia(8);
        FeriasSQL sql = new FeriasSQL(ctx());
        // The anchor is stored directly, with the same index 8 that configuraTurnoDeFerias
        // produces, so the screen opens with the plan already built.
        sql.registaCongigInicial(ctx(), ancora);
        sql.fechaLigacoes();
        servidor = ApoioTestes.iniciaServidor(pasta.getRoot().toPath());
        MainActivity main = arranca();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ferias));
        FeriasActivity ferias = abre(main, FeriasActivity.class, 4);
        ListView lista = ferias.findViewById(R.id.listView1);
        // Opening the screen already shares this year's shift. Waiting for that request keeps it
        // from being confused with the later ones.
        esperaRegisto("ferias", "quinzenaEfetiva=01+Julho", "ano=" + ano);

        clicaLinha(lista, 9);
        AlertDialog opcoes = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, opcoes.getListView().getAdapter().getCount());
        // Option 0 is "Alterar Turno", which opens the date picker.
        clicaLinha(opcoes.getListView(), 0);
        escolheData(ferias, ano + 1, Calendar.AUGUST, 15);
        // A date in the next year leaves this year's row unchanged and shows a "Nota" dialog.
        assertEquals("01 Julho", turnoGuardado(ano).getQuinzenaEfetiva());
        assertEquals("Nota", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        clicaLinha(lista, 9);
        clicaLinha(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        escolheData(ferias, ano, Calendar.AUGUST, 15);
        TurnosFerias alterado = turnoGuardado(ano);
        assertEquals("15 Agosto", alterado.getQuinzenaEfetiva());
        // After the change, the effective shift is the generic "Turno", while the default keeps
        // "Turno 3".
        assertEquals("Turno", alterado.getTurnoEfetivo());
        assertEquals("Turno 3", alterado.getTurnoDefault());
        assertTrue(textoLinha(lista, 9), textoLinha(lista, 9).contains("15 Agosto"));
        esperaRegisto("ferias", "quinzenaEfetiva=15+Agosto", "mes=Agosto", "ano=" + ano);

        clicaLinha(lista, 9);
        // Option 1 is "Repor Turno". It deletes the year's row, so turnoGuardado returns null and
        // the list falls back to 01 Julho, which is shared again.
        clicaLinha(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1);
        assertNull(turnoGuardado(ano));
        assertTrue(textoLinha(lista, 9), textoLinha(lista, 9).contains("01 Julho"));
        esperaRegisto("ferias", "quinzenaEfetiva=01+Julho", "mes=Julho", "ano=" + ano);

        // Leaving through the toolbar's home button sets the same result extra as the back button.
        ferias.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(shadowOf(ferias).getResultIntent().getBooleanExtra("atualizaViewPager", false));
    }

    // The holidays colleagues shared for the scale and year, grouped by month on request; a tap offers to call.
    // A year nobody shared says so; offline, the screen does not open.
    @Test
    public void feriasPartilhadas() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        servidor = ApoioTestes.iniciaServidor(pasta.getRoot().toPath());
        Path registos = pasta.getRoot().toPath().resolve("registos");
        Files.createDirectories(registos);
        // Seeds the server's store with three shares. The third belongs to another scale table and
        // must not be listed.
        Files.write(registos.resolve("ferias.txt"), ("id=1&nome=Jo%C3%A3o+Silva&colaboradorID=612&quinzenaEfetiva=16+Agosto&mes=Agosto&ano=" + ano + "&tabela=escala_tracao_psb\n"
                + "id=2&nome=Ana+Costa&colaboradorID=613&quinzenaEfetiva=01+Junho&mes=Junho&ano=" + ano + "&tabela=escala_tracao_psb\n"
                + "id=3&nome=Rui+Lopes&colaboradorID=614&quinzenaEfetiva=01+Maio&mes=Maio&ano=" + ano + "&tabela=escala_revisao_psb\n")
                .getBytes(StandardCharsets.UTF_8));
        MainActivity main = arranca();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ferias));
        FeriasActivity ferias = abre(main, FeriasActivity.class, 4);

        // Drains whatever FeriasActivity has started, so the offline check below sees only starts
        // caused by the menu item.
        while (shadowOf(ferias).getNextStartedActivity() != null) {
            // the intent that opened FeriasActivity
        }
        ConnectivityManager cm = (ConnectivityManager) ferias.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo rede = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection. The previous network is kept so
        // it can be restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        ferias.onOptionsItemSelected(new RoboMenuItem(R.id.ferias_partilhadas_1));
        assertNull(shadowOf(ferias).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(rede);

        ferias.onOptionsItemSelected(new RoboMenuItem(R.id.ferias_partilhadas_1));
        Intent intent = shadowOf(ferias).getNextStartedActivity();
        FeriasPartilhadasActivity partilhadas = Robolectric.buildActivity(FeriasPartilhadasActivity.class, intent).setup().get();
        RecyclerView lista = partilhadas.findViewById(R.id.recyclerView1);
        // The list is filled in the background, so the wait ends once the adapter exists and has
        // items.
        for (int i = 0; i < 200 && (lista.getAdapter() == null || lista.getAdapter().getItemCount() == 0); i++) {
            idle();
            Thread.sleep(50);
        }
        ApoioTestes.desenha(partilhadas, null);
        List<String> textos = ApoioTestes.textos(partilhadas.getWindow().getDecorView());
        assertEquals(2, lista.getAdapter().getItemCount());
        assertTrue(textos.toString(), textos.contains("João Silva") && textos.contains("16 Agosto") && textos.contains("Ana Costa"));
        assertFalse(textos.contains("Rui Lopes"));
        assertTrue(textos.contains(String.valueOf(ano)));

        partilhadas.findViewById(R.id.extendedFab).performClick();
        idle();
        // Grouping by month raises the item count from the 2 shares to 14.
        assertEquals(14, lista.getAdapter().getItemCount());

        // ViewHolders exist only for rows that are laid out, so the tall layout makes position 6
        // reachable.
        desenhaAlto(partilhadas);
        RecyclerView.ViewHolder ana = lista.findViewHolderForAdapterPosition(6);
        assertEquals("[Ana Costa, 01 Junho]", ApoioTestes.textos(ana.itemView).toString());
        ana.itemView.performClick();
        idle();
        assertTrue(ApoioTestes.textos(dialogoDe(partilhadas, DialogTelefonar.class).getWindow().getDecorView()).contains("Ana Costa"));

        partilhadas.onOptionsItemSelected(new RoboMenuItem(R.id.alterar_ano));
        AlertDialog anos = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = anos.findViewById(R.id.numberPicker1);
        picker.setValue(ano - 1);
        // setValue does not call the change listener, so the listener is triggered by calling
        // notifyChange through reflection with the new value ano-1 and the old value ano.
        ReflectionHelpers.callInstanceMethod(picker, "notifyChange",
                ReflectionHelpers.ClassParameter.from(int.class, ano), ReflectionHelpers.ClassParameter.from(int.class, ano - 1));
        anos.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TextView vazio = partilhadas.findViewById(R.id.linearLayout2).findViewById(R.id.textView2);
        for (int i = 0; i < 200 && partilhadas.findViewById(R.id.linearLayout2).getVisibility() != View.VISIBLE; i++) {
            idle();
            Thread.sleep(50);
        }
        // The empty-state text names the chosen previous year, for which nobody shared.
        assertEquals("Ainda não existem partilhas para ano " + (ano - 1), vazio.getText().toString());
    }

    // The day and month of the medical exam and its alert are stored on leaving; the next visit shows them.
    @Test
    public void defineExamesMedicos() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_exames_medicos));
        ExamesMedicosActivity exames = abre(main, ExamesMedicosActivity.class, 5);
        ((Spinner) exames.findViewById(R.id.spinner1)).setSelection(14);
        ((Spinner) exames.findViewById(R.id.spinner2)).setSelection(2);
        idle();
        ((SwitchCompat) exames.findViewById(R.id.switchCompat1)).setChecked(false);
        // Leaving stores the values and returns RESULT_OK with atualizaViewPager.
        exames.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(exames).getResultCode());
        assertTrue(shadowOf(exames).getResultIntent().getBooleanExtra("atualizaViewPager", false));

        ExamesMedicosSQL sql = new ExamesMedicosSQL(ctx());
        ExamesMedicos guardado = sql.listaData(ctx());
        sql.fechaLigacoes();
        assertEquals(15, guardado.getDia());
        assertEquals("Março", guardado.getMes());
        assertEquals(2, guardado.getAlertar());
        assertEquals(30, guardado.getDiasAntes());

        // A second screen, started without extras, loads the stored row and shows the same day,
        // month and switch state.
        ExamesMedicosActivity outra = Robolectric.buildActivity(ExamesMedicosActivity.class).setup().get();
        assertEquals("15", ((Spinner) outra.findViewById(R.id.spinner1)).getSelectedItem());
        assertEquals("Março", ((Spinner) outra.findViewById(R.id.spinner2)).getSelectedItem());
        assertFalse(((SwitchCompat) outra.findViewById(R.id.switchCompat1)).isChecked());
    }

    /**
     * The year is taken from the first four characters of the yyyy-MM-dd date.
     */
    private static Receita receita(String data, float valor, int bilhetes, int multas) {
        Receita r = new Receita();
        r.setData(data);
        r.setValor(valor);
        r.setBilhetes(bilhetes);
        r.setMultas(multas);
        r.setAno(data.substring(0, 4));
        return r;
    }

    /** The app's toolbar (the support action bar) in the activity's view tree. */
    static androidx.appcompat.widget.Toolbar barra(Activity a) {
        // Breadth-first walk from the decor view; the first Toolbar found is returned.
        List<View> vistas = new ArrayList<>();
        vistas.add(a.getWindow().getDecorView());
        while (!vistas.isEmpty()) {
            View v = vistas.remove(0);
            if (v instanceof androidx.appcompat.widget.Toolbar) return (androidx.appcompat.widget.Toolbar) v;
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) vistas.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("sem toolbar");
    }

    private static String mensagem(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    // The year's ticket revenue (menu only for revisão scales): list with the year total, the month totals of a
    // row, editing and deleting a row (both refused in mirror mode), and the yearly totals.
    @Test
    public void receitaRevisao() throws Exception {
        // A revisão user is needed, because the revenue menu item is checked to be visible for
        // that scale.
        ApoioTestes.ativaUtilizador(ApoioEscalasNomesIDs.ID_REVISAO_PSB);
        ReceitaORVsSQL sql = new ReceitaORVsSQL(ctx());
        sql.registaReceita(ctx(), receita(ano + "-03-02", 100.5f, 10, 1));
        sql.registaReceita(ctx(), receita(ano + "-03-20", 50f, 4, 2));
        sql.registaReceita(ctx(), receita(ano + "-05-07", 20f, 3, 0));
        // The previous year's 999 must be excluded: 100.5 + 50 + 20 = 170.50 for this year.
        sql.registaReceita(ctx(), receita((ano - 1) + "-05-07", 999f, 3, 0));
        sql.fechaLigacoes();
        MainActivity main = arranca();
        assertTrue(barra(main).getMenu().findItem(R.id.menu_receita).isVisible());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_receita));
        ReceitaRevisaoActivity receitas = Robolectric.buildActivity(ReceitaRevisaoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView lista = receitas.findViewById(R.id.listView1);
        assertEquals(3, lista.getAdapter().getCount());
        assertEquals("Total: 170.50€", ((TextView) receitas.findViewById(R.id.toolbar_subtitle)).getText().toString());

        // Position 2 is 2 March and position 0 is 7 May, so the list is shown with the latest date
        // first.
        clicaLinha(lista, 2); // 2 de março
        AlertDialog editar = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("100.50", ((EditText) editar.findViewById(R.id.editText1)).getText().toString());
        editar.findViewById(R.id.bt_negativo).performClick();
        idle();
        String mensal = mensagem((AlertDialog) ShadowDialog.getLatestDialog());
        // March totals: tickets 10 + 4 = 14, fines 1 + 2 = 3, money 100.50 + 50 = 150.50.
        assertTrue(mensal, mensal.contains("Bilhetes Totais:\t\t14") && mensal.contains("Multas Totais  :\t\t3")
                && mensal.contains("Total Mensal:\t\t150.50€"));

        clicaLinha(lista, 0); // 7 de maio
        editar = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) editar.findViewById(R.id.editText1)).setText("25");
        ((EditText) editar.findViewById(R.id.editText2)).setText("");
        editar.findViewById(R.id.bt_positivo).performClick();
        idle();
        // 170.50 - 20 + 25 = 175.50.
        assertEquals("Total: 175.50€", ((TextView) receitas.findViewById(R.id.toolbar_subtitle)).getText().toString());
        sql = new ReceitaORVsSQL(ctx());
        Receita maio = sql.listaUmaReceita(ctx(), ano + "-05-07");
        sql.fechaLigacoes();
        assertEquals(25f, maio.getValor(), 0.001);
        assertEquals(0, maio.getBilhetes());

        receitas.onOptionsItemSelected(new RoboMenuItem(R.id.receita_anual));
        String anual = mensagem((AlertDialog) ShadowDialog.getLatestDialog());
        // Yearly tickets are 10 + 4 + 0 = 14 after the May edit.
        assertTrue(anual, anual.contains("Bilhetes Totais: 14") && anual.contains("Total Anual: 175.50€"));

        MainActivity.calendarioEspelhoServidor = true;
        // The long-click listener is called directly, and the flag set just before makes the
        // delete be refused.
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        idle();
        assertEquals("Não Permitido", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        MainActivity.calendarioEspelhoServidor = false;
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // After deleting May, 175.50 - 25 = 150.50, with two rows left.
        assertEquals(2, lista.getAdapter().getCount());
        sql = new ReceitaORVsSQL(ctx());
        assertFalse(sql.verificaDataReceita(ctx(), ano + "-05-07"));
        sql.fechaLigacoes();
        assertEquals("Total: 150.50€", ((TextView) receitas.findViewById(R.id.toolbar_subtitle)).getText().toString());
    }

    // Events from the drawer: create (a title is required), edit, delete; on return the main screen refreshes
    // today's widget/notification.
    @Test
    public void eventos() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        Calendar hoje = Calendar.getInstance();
        String dataHoje = String.format("%d-%02d-%02d", hoje.get(Calendar.YEAR), hoje.get(Calendar.MONTH) + 1, hoje.get(Calendar.DAY_OF_MONTH));
        guardaDias(rotacao(dataHoje, "12", "Serviço 4021"));
        // Today gets a rotation and the permanent notification is switched on, so refreshing after
        // the events screen has something to post.
        ApoioTestes.prefs().edit().putBoolean("notificacaoPermanente", true).apply();
        MainActivity main = arranca();
        NotificationManager nm = (NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the notifications posted at start-up, so the count after returning counts only
        // the refreshed one.
        nm.cancelAll();
        main.findViewById(R.id.linearLayout34).performClick();
        EventosActivity eventos = abre(main, EventosActivity.class, 10);
        assertEquals(View.VISIBLE, eventos.findViewById(R.id.linearLayout2).getVisibility());

        eventos.findViewById(R.id.fab).performClick();
        AlertDialog dialogo = (AlertDialog) dialogoDe(eventos, DialogEvento.class);
        Button criar = dialogo.findViewById(R.id.bt_neutro);
        assertEquals("Criar", criar.getText().toString());
        // Without a title, the dialog shows a toast and saves nothing.
        criar.performClick();
        assertEquals("Indique o titulo?", ShadowToast.getTextOfLatestToast());
        ((EditText) dialogo.findViewById(R.id.editText1)).setText("Consulta");
        ((EditText) dialogo.findViewById(R.id.editText2)).setText("Centro de saúde");
        criar.performClick();
        idle();
        EventosSQL sql = new EventosSQL(ctx());
        List<Evento> guardados = sql.listaTodosEventos(ctx());
        sql.fechaLigacoes();
        assertEquals(1, guardados.size());
        // A new event is dated today, in the same yyyy-MM-dd form built above.
        assertEquals(dataHoje, guardados.get(0).getDataEvento());
        assertEquals("Consulta", guardados.get(0).getTitulo());
        ListView lista = eventos.findViewById(R.id.listView1);
        assertEquals(View.VISIBLE, eventos.findViewById(R.id.linearLayout1).getVisibility());
        assertEquals(1, lista.getAdapter().getCount());

        clicaLinha(lista, 0);
        dialogo = (AlertDialog) dialogoDe(eventos, DialogEvento.class);
        assertEquals("Consulta", ((EditText) dialogo.findViewById(R.id.editText1)).getText().toString());
        ((EditText) dialogo.findViewById(R.id.editText1)).setText("Consulta médica");
        // bt_neutro saves in edit mode as well, updating the existing row rather than adding a
        // second one.
        dialogo.findViewById(R.id.bt_neutro).performClick();
        idle();
        sql = new EventosSQL(ctx());
        guardados = sql.listaTodosEventos(ctx());
        sql.fechaLigacoes();
        assertEquals(1, guardados.size());
        assertEquals("Consulta médica", guardados.get(0).getTitulo());

        eventos.onBackPressed();
        assertTrue(shadowOf(eventos).getResultIntent().getBooleanExtra("editadoEvento", false));
        // Handing the result with editadoEvento to MainActivity makes it post the notification
        // again.
        shadowOf(main).receiveResult(pedido, Activity.RESULT_OK, shadowOf(eventos).getResultIntent());
        idle();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // The delete icon is clicked on a row view built fresh from the adapter.
        View linha = lista.getAdapter().getView(0, null, lista);
        linha.findViewById(R.id.imageView2).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        sql = new EventosSQL(ctx());
        assertEquals(0, sql.listaTodosEventos(ctx()).size());
        sql.fechaLigacoes();
        // With no events left, the empty-state layout returns.
        assertEquals(View.VISIBLE, eventos.findViewById(R.id.linearLayout2).getVisibility());
    }

    // Editing an annual event, its "annual" switch turned off and on again stays on (the event is not its own clash).
    @Test
    public void eventoAnualEditadoMantemSeAnual() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        Calendar hoje = Calendar.getInstance();
        Evento anual = new Evento();
        anual.setDia(hoje.get(Calendar.DAY_OF_MONTH));
        anual.setMes(hoje.get(Calendar.MONTH));
        anual.setAno(hoje.get(Calendar.YEAR));
        anual.setDataEvento(String.format("%d-%02d-%02d", hoje.get(Calendar.YEAR), hoje.get(Calendar.MONTH) + 1, hoje.get(Calendar.DAY_OF_MONTH)));
        anual.setTitulo("Aniversário");
        anual.setDescricao("");
        // Stored with the annual flag set, so the edit dialog opens with the switch on.
        anual.setEventoAnual(1);
        EventosSQL sql = new EventosSQL(ctx());
        sql.registaEvento(ctx(), anual);
        sql.fechaLigacoes();
        MainActivity main = arranca();
        main.findViewById(R.id.linearLayout34).performClick();
        EventosActivity eventos = abre(main, EventosActivity.class, 10);

        clicaLinha(eventos.findViewById(R.id.listView1), 0);
        AlertDialog dialogo = (AlertDialog) dialogoDe(eventos, DialogEvento.class);
        SwitchCompat interruptor = dialogo.findViewById(R.id.switchCompat1);
        assertTrue(interruptor.isChecked());
        interruptor.setChecked(false);
        interruptor.setChecked(true);
        idle();
        assertTrue(interruptor.isChecked());
    }

    /** Lays the screen out tall enough for every row of a list to have its view. */
    private static void desenhaAlto(Activity a) {
        View decor = a.getWindow().getDecorView();
        // Fixed 1080 × 8000 px measure and layout, so every row of the lists used here gets a
        // view.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 8000);
        idle();
    }

    private static List<String> etiquetasGuardadas() {
        EtiquetasSQL sql = new EtiquetasSQL(ctx());
        List<String> lista = new ArrayList<>();
        // Descriptions in the order listaTodasEtiquetaPessoaisOrdenado returns them, which the
        // test compares with the shown order.
        for (EtiquetaPessoal e : sql.listaTodasEtiquetaPessoaisOrdenado(ctx())) lista.add(e.getDescricao());
        sql.fechaLigacoes();
        return lista;
    }

    // Labels, opened from the service editor when there are none yet: the scale's default set, add, edit,
    // move up, delete and reset, each kept in tb_etiquetas in the order shown.
    @Test
    public void etiquetas() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        Rotacao dia = rotacao(ano + "-03-07", "12", "Serviço 4021");
        Intent it = new Intent(ctx(), EditarVisualizarServicoActivity.class);
        it.putExtra("dia", 7);
        it.putExtra("mes", 2);
        it.putExtra("ano", ano);
        it.putExtra("dataTrabalho", dia.getDataTrabalho());
        it.putExtra("rotacao", dia);
        // false opens the service screen for editing, where the add-label menu item is handled.
        it.putExtra("visualizarServico", false);
        it.putExtra("tipoClasse", 3);
        EditarVisualizarServicoActivity servico = Robolectric.buildActivity(EditarVisualizarServicoActivity.class, it).setup().get();
        servico.onOptionsItemSelected(new RoboMenuItem(R.id.adicionar_etiqueta));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EtiquetasActivity etiquetas = abre(servico, EtiquetasActivity.class, 25);

        AlertDialog padrao = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button of the first dialog accepts the scale's default set: 11 labels, from
        // "[ LOC  ]" to "[  ]".
        padrao.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        RecyclerView lista = etiquetas.findViewById(R.id.recyclerView1);
        List<String> guardadas = etiquetasGuardadas();
        assertEquals(11, guardadas.size());
        assertEquals("[ LOC  ]", guardadas.get(0));
        assertEquals("[  ]", guardadas.get(10));
        assertEquals(11, lista.getAdapter().getItemCount());

        etiquetas.findViewById(R.id.fab).performClick();
        idle();
        AlertDialog nova = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nova.findViewById(R.id.editText1)).setText("[ Reserva ]");
        nova.findViewById(R.id.bt_neutro).performClick();
        idle();
        // A new label goes to the end, at index 11.
        assertEquals("[ Reserva ]", etiquetasGuardadas().get(11));
        assertEquals(12, lista.getAdapter().getItemCount());

        desenhaAlto(etiquetas);
        lista.findViewHolderForAdapterPosition(11).itemView.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog editar = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) editar.findViewById(R.id.editText1)).setText("[ Reserva B ]");
        editar.findViewById(R.id.bt_neutro).performClick();
        idle();
        assertEquals("[ Reserva B ]", etiquetasGuardadas().get(11));

        desenhaAlto(etiquetas);
        // imageView1 moves the row up one place: the edited label and "[  ]" swap indexes 10 and
        // 11.
        lista.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.imageView1).performClick();
        idle();
        assertEquals("[ Reserva B ]", etiquetasGuardadas().get(10));
        assertEquals("[  ]", etiquetasGuardadas().get(11));

        desenhaAlto(etiquetas);
        lista.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(11, etiquetasGuardadas().size());
        assertFalse(etiquetasGuardadas().contains("[ LOC  ]"));
        assertEquals(11, lista.getAdapter().getItemCount());

        etiquetas.onOptionsItemSelected(new RoboMenuItem(R.id.reset_etiquetas));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(11, etiquetasGuardadas().size());
        assertEquals("[ LOC  ]", etiquetasGuardadas().get(0));
        assertEquals(11, lista.getAdapter().getItemCount());
        desenhaAlto(etiquetas);
        assertEquals("[[ LOC  ]]", ApoioTestes.textos(lista.findViewHolderForAdapterPosition(0).itemView).toString());

        etiquetas.onBackPressed();
        assertTrue(shadowOf(etiquetas).getResultIntent().getBooleanExtra("etiquetasAlteradas", false));
    }

    // The main screen's footer cycles through this year's counters: note, leave, …, revenue (revisão), holiday
    // shift and exam date; the timer moves it on by itself.
    @Test
    public void rodapeRotativo() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioEscalasNomesIDs.ID_REVISAO_PSB);
        Rotacao licenca = rotacao(ano + "-02-03", "Licença", "Licença");
        // Null times on the full-day leave; the second row is a half day, so the leave counter
        // reads 1 + 0.5 = 1.5.
        licenca.setHoraEntrada(null);
        licenca.setHoraSaida(null);
        guardaDias(licenca, rotacao(ano + "-02-04", "Licença (1/2)", "Licença"));
        Calendar hoje = Calendar.getInstance();
        ReceitaORVsSQL receitas = new ReceitaORVsSQL(ctx());
        // Revenue on the first day of the current month, shown in the footer as 40.00€.
        receitas.registaReceita(ctx(), receita(String.format("%d-%02d-01", ano, hoje.get(Calendar.MONTH) + 1), 40f, 1, 0));
        receitas.fechaLigacoes();
        TurnosFerias ancora = new TurnosFerias();
        ancora.setAnoReferencia(ano);
        ancora.setIndiceReferencia(0); // revisão: Turno 1, 15 Maio - 02 Junho
        FeriasSQL ferias = new FeriasSQL(ctx());
        ferias.registaCongigInicial(ctx(), ancora);
        ferias.fechaLigacoes();
        ExamesMedicos exame = new ExamesMedicos();
        exame.setDia(15);
        exame.setMes("Março");
        exame.setAlertar(2);
        ExamesMedicosSQL exames = new ExamesMedicosSQL(ctx());
        exames.registaData(ctx(), exame);
        exames.fechaLigacoes();
        NotaRodape nota = new NotaRodape();
        nota.setDescricao("Levar colete");
        // The note itself is "Levar colete".
        new NotaRodapeSQL(ctx()).registaNotaRodape(ctx(), nota);

        MainActivity main = arranca();
        SlideViewPager pager = main.findViewById(R.id.viewPager1);
        for (int i = 0; i < 200 && pager.getAdapter() == null; i++) {
            idle();
            Thread.sleep(50);
        }
        // Pages 1 to 11 are visited below and their texts joined, so each counter can appear on
        // any of them.
        assertEquals(11 + 2, pager.getAdapter().getCount());
        List<String> paginas = new ArrayList<>();
        for (int p = 1; p <= 11; p++) {
            // Jumping without smooth scroll, then laying out, so the current page's texts are in
            // the view tree when it is read.
            pager.setCurrentItem(p, false);
            ApoioTestes.desenha(main, null);
            paginas.add(String.join(" ", ApoioTestes.textos(pager.getChildAt(0).getRootView().findViewById(R.id.viewPager1))));
        }
        String todas = String.join(" | ", paginas);
        assertTrue(todas, todas.contains("Nota: Levar colete"));
        assertTrue(todas, todas.contains("Licenças Gozo: 1.5"));
        assertTrue(todas, todas.contains("Férias: 15 Maio - 02 Junho"));
        assertTrue(todas, todas.contains("Exames Médicos: 15 Março"));
        assertTrue(todas, todas.contains("40.00€"));

        pager.setCurrentItem(1, false);
        idle();
        int antes = pager.getCurrentItem();
        for (int i = 0; i < 200 && pager.getCurrentItem() == antes; i++) {
            // idleFor moves the looper clock on by 100 ms each round, so the footer's scheduled
            // step can come due. The loop ends when the current item changes.
            shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(pager.getCurrentItem() != antes);
    }
}
