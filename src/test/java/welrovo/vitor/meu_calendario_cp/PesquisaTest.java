/*
 * Exercises the search screens reached from MainActivity's drawer: PesquisarActivity with its
 * train, rotation and colleague tabs, PesquisarGlobalActivity, and PesquisarServicoFixadoActivity.
 * prepara serves a temporary data folder, writes a PSB squares schedule in which week n works
 * rotation n on every day, activates the user and stores three colleagues, so each day rotations
 * 1, 2 and 3 each have one person. Online sharing is simulated by writing registos/rotacoes.txt
 * into the served folder before pressing fab2. MensagensTest.espera(condition) waits for the
 * background loads.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrovo.vitor.meu_calendario_cp.MensagensTest.espera;
import static welrovo.vitor.meu_calendario_cp.MensagensTest.textoDialogo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalasNomesIDs;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradoresSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/** Search who works a train, a rotation or the whole day; the global train search; the search in my fixed days. */
@RunWith(RobolectricTestRunner.class)
public class PesquisaTest {

    /**
     * The root of this folder is the server's data directory, and the tests write schedule and
     * sharing files into it.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    private Process servidor;
    private Path dados;
    private final Context ctx = ApoioTestes.ctx();
    /**
     * Taken once per test instance, so every date a test builds and asserts agrees even if the
     * test runs past midnight.
     */
    private final LocalDate hoje = LocalDate.now();

    @Before
    public void prepara() throws Exception {
        MensagensTest.iniciaWorkManager();
        dados = pasta.getRoot().toPath();
        servidor = ApoioTestes.iniciaServidor(dados);
        // a test schedule without rest days: each week of the squares works one rotation all week, so on any day
        // the three colleagues (one per week) work rotations 1, 2 and 3
        StringBuilder quadrados = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<quadrados>\n");
        for (int semana = 1; semana <= 3; semana++) {
            quadrados.append("<semana><indiceSemana>").append(semana).append("</indiceSemana>");
            for (int d = 0; d < 7; d++) quadrados.append("<dia").append(d).append('>').append(semana).append("</dia").append(d).append('>');
            quadrados.append("</semana>\n");
        }
        // Replaces the PSB squares file in the served data with the generated schedule.
        Files.write(dados.resolve("escalas/Escala_Quadrados_Tracao_PSB.xml"),
                quadrados.append("</quadrados>\n").toString().getBytes(StandardCharsets.UTF_8));
        MensagensTest.ativaComEscala(ApoioTestes.ESCALA_PSB, ApoioTestes.ESCALA_PSB, ApoioEscalasNomesIDs.ID_TRACAO_COL_LC);
        ColaboradoresSQL sql = new ColaboradoresSQL(ctx);
        // Ids 1 to 3, each also the last character of the name. partilha relies on this to build
        // the id fields.
        for (int id = 1; id <= 3; id++) {
            Colaborador c = new Colaborador();
            c.setNomeColaborador("Maquinista " + id);
            c.setColaboradorID(id);
            c.setEscalaID(ApoioTestes.ESCALA_PSB);
            c.setTelemovel("91000000" + id);
            sql.registaColaborador(c);
        }
        sql.fechaLigacoes();
    }

    @After
    public void para() {
        servidor.destroy();
    }

    /**
     * Opens the search through the drawer row found on the activity.
     */
    private PesquisarActivity abrePesquisa() throws Exception {
        MainActivity main = ApoioTestes.arranca();
        main.findViewById(R.id.linearLayout6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (!PesquisarActivity.class.getName().equals(intent.getComponent().getClassName())) intent = shadowOf(main).getNextStartedActivity();
        // The search opens on today's day of the month.
        assertEquals(hoje.getDayOfMonth(), intent.getIntExtra("dia", 0));
        PesquisarActivity p = Robolectric.buildActivity(PesquisarActivity.class, intent).setup().get();
        ApoioTestes.desenha(p, null);
        return p;
    }

    private static ListView listaDoSeparador(PesquisarActivity p, int separador) {
        // Switches the pager, then drains the looper so the tab's fragment exists. The fragment is
        // matched by its class for tab index 0, 1 or 2, and a tab with no view fails the test.
        ViewPager pager = p.findViewById(R.id.viewPager1);
        pager.setCurrentItem(separador);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : p.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && ((f instanceof FragmentPesquisaComboio && separador == 0)
                    || (f instanceof FragmentPesquisaRotacao && separador == 1)
                    || (f instanceof FragmentPesquisaColaboradores && separador == 2))) {
                return f.getView().findViewById(R.id.listView1);
            }
        }
        throw new AssertionError("separador " + separador);
    }

    /**
     * Assumes every adapter item is a Colaborador.
     */
    private static List<String> nomes(ListView lista) {
        List<String> n = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            n.add(((Colaborador) lista.getAdapter().getItem(i)).getNomeColaborador());
        }
        return n;
    }

    /** Types in the DialogPesquisar the screen opened and confirms. */
    private static void escreveNoDialogo(String texto) {
        // Uses the latest dialog and its own bt_positivo button, which is part of the dialog
        // layout and not an AlertDialog button.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText1)).setText(texto);
        d.findViewById(R.id.bt_positivo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pesquisaComboioRotacaoETodosDaGaveta() throws Exception {
        PesquisarActivity p = abrePesquisa();

        // "Ver Todos": everyone in the depot with today's rotation
        ListView todos = listaDoSeparador(p, 2);
        // Waits until the colleague tab has loaded all three colleagues.
        espera(() -> todos.getAdapter() != null && todos.getAdapter().getCount() == 3);
        List<String> daRotacao1 = new ArrayList<>();
        List<String> daRotacao2 = new ArrayList<>();
        // Splits the names by effective rotation, so the later tabs can be checked against who
        // works rotations 1 and 2.
        for (int i = 0; i < 3; i++) {
            Colaborador c = (Colaborador) todos.getAdapter().getItem(i);
            if (c.getRotacaoEfetiva().equals("1")) daRotacao1.add(c.getNomeColaborador());
            if (c.getRotacaoEfetiva().equals("2")) daRotacao2.add(c.getNomeColaborador());
        }

        // train 15101 belongs to rotation 1 of PSB
        ListView comboio = listaDoSeparador(p, 0);
        // On the train tab, fab1 opens the number dialog.
        p.findViewById(R.id.fab1).performClick();
        escreveNoDialogo("15101");
        espera(() -> comboio.getAdapter() != null);
        // The generated schedule gives each rotation exactly one colleague.
        assertEquals(1, daRotacao1.size());
        assertEquals(1, daRotacao2.size());
        assertEquals(daRotacao1.size(), comboio.getAdapter().getCount());
        assertTrue(nomes(comboio).containsAll(daRotacao1));

        // rotation 2
        ListView rotacao = listaDoSeparador(p, 1);
        p.findViewById(R.id.fab1).performClick();
        AlertDialog pergunta = (AlertDialog) ShadowDialog.getLatestDialog();
        editTextDe(pergunta.getWindow().getDecorView()).setText("2");
        pergunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        espera(() -> rotacao.getAdapter() != null);
        assertEquals(daRotacao2.size(), rotacao.getAdapter().getCount());
        assertTrue(nomes(rotacao).containsAll(daRotacao2));

        // online: the shared rotations of the day change the train's list
        listaDoSeparador(p, 0);
        // fora works rotation 1 today; outro is any other colleague. The shared file puts fora on
        // "Férias" and outro on rotation 1, so the online list grows from 1 to 2 and fora remains
        // in it with "Férias".
        String fora = daRotacao1.get(0);
        String outro = nomes(todos).stream().filter(n -> !daRotacao1.contains(n)).findFirst().get();
        Files.write(dados.resolve("registos/rotacoes.txt"), (partilha(fora, "Férias") + partilha(outro, "1")).getBytes(StandardCharsets.UTF_8));
        p.findViewById(R.id.fab2).performClick();
        // Waits on the static flag the train tab sets once its online list is in place.
        espera(() -> FragmentPesquisaComboio.listaOnLine);
        assertEquals(daRotacao1.size() + 1, comboio.getAdapter().getCount());
        assertTrue(nomes(comboio).contains(outro));
        for (int i = 0; i < comboio.getAdapter().getCount(); i++) {
            Colaborador c = (Colaborador) comboio.getAdapter().getItem(i);
            if (c.getNomeColaborador().equals(fora)) assertEquals("Férias", c.getRotacaoEfetiva());
        }

        // a row opens the colleague's card
        ApoioTestes.desenha(p, null);
        // The first row starts VisualizaColaboradorActivity, which is built to check that it
        // accepts that intent.
        comboio.performItemClick(comboio.getChildAt(0), 0, 0);
        Intent cartao = shadowOf(p).getNextStartedActivity();
        assertEquals(VisualizaColaboradorActivity.class.getName(), cartao.getComponent().getClassName());
        Robolectric.buildActivity(VisualizaColaboradorActivity.class, cartao).setup();

        // the next day, and back to the calendar on that day
        p.findViewById(R.id.fab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        p.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals(hoje.plusDays(1).getDayOfMonth(), shadowOf(p).getResultIntent().getIntExtra("dia", 0));
    }

    // A colleague on a double rotation gets one row per part in "Ver Horas-Local Entrada", however often it is chosen
    @Test
    public void horasEntradaComRotacaoDupla() throws Exception {
        PesquisarActivity p = abrePesquisa();
        ListView todos = listaDoSeparador(p, 2);
        espera(() -> todos.getAdapter() != null && todos.getAdapter().getCount() == 3);
        // The first colleague is shared as working the double rotation "1/2".
        Files.write(dados.resolve("registos/rotacoes.txt"), partilha(nomes(todos).get(0), "1/2").getBytes(StandardCharsets.UTF_8));
        p.findViewById(R.id.fab2).performClick();
        espera(() -> rotacoes(todos).contains("1/2"));
        // The choice is made twice to check that repeated choices do not add rows. Three
        // colleagues plus one extra row for the second part of the double rotation make 4.
        for (int vez = 0; vez < 2; vez++) {
            p.findViewById(R.id.fab1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView itens = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // getView builds row 0 directly, because the dialog's list has not been laid out.
            itens.performItemClick(itens.getAdapter().getView(0, null, itens), 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(4, todos.getAdapter().getCount());
        }
    }

    private static List<String> rotacoes(ListView lista) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            r.add(((Colaborador) lista.getAdapter().getItem(i)).getRotacaoEfetiva());
        }
        return r;
    }

    /**
     * One line of key=value pairs joined by "&". id and colaboradorID come from the name's last
     * character, so a name ending in "2" gives id=2, and spaces in the name become "+".
     * rotacaoDefault is always 3. The trailing newline lets several lines be concatenated into one
     * file.
     */
    private String partilha(String nome, String rotacaoEfetiva) {
        return "id=" + nome.charAt(nome.length() - 1) + "&nome=" + nome.replace(' ', '+') + "&colaboradorID=" + nome.charAt(nome.length() - 1)
                + "&dataTrabalho=" + hoje + "&rotacaoDefault=3&rotacaoEfetiva=" + rotacaoEfetiva
                + "&escalaDefault=escala_tracao_psb&escalaEfetiva=escala_tracao_psb&tabela=escala_tracao_psb&ano=" + hoje.getYear() + "\n";
    }

    /**
     * Same depth-first search as campo in MenuPrincipalTest: the first EditText in child order, or
     * null.
     */
    private static EditText editTextDe(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = editTextDe(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void comboioDeOutraEscalaPesquisaGlobal() throws Exception {
        PesquisarActivity p = abrePesquisa();
        ListView comboio = listaDoSeparador(p, 0);
        // the dialog opened with the screen refuses a short number
        escreveNoDialogo("");
        assertEquals("Por favor, indique um numero de comboio válido?", ShadowToast.getTextOfLatestToast());

        // a train no PSB rotation runs: not found here, global search offered
        escreveNoDialogo("99999");
        // No PSB rotation runs 99999, so the app offers a search across every schedule.
        espera(() -> textoDialogo().contains("Pesquisar em todas as escalas?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult global = shadowOf(p).getNextStartedActivityForResult();
        while (global.intent.getComponent() == null || !PesquisarGlobalActivity.class.getName().equals(global.intent.getComponent().getClassName())) global = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(PesquisarGlobalActivity.class.getName(), global.intent.getComponent().getClassName());
        assertEquals("99999", global.intent.getStringExtra("numeroComboio"));
        PesquisarGlobalActivity g = Robolectric.buildActivity(PesquisarGlobalActivity.class, global.intent).setup().get();
        espera(() -> ((android.widget.TextView) g.findViewById(R.id.textView1)).getText().length() > 0);
        assertTrue(((android.widget.TextView) g.findViewById(R.id.textView1)).getText().toString(), ((android.widget.TextView) g.findViewById(R.id.textView1)).getText().toString().startsWith("O comboio 99999 não foi encontrado"));

        // a new number in the global screen: 15100 runs in PSB rotation 1 and COL LC rotation 2
        g.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.novo_comboio));
        shadowOf(Looper.getMainLooper()).idle();
        escreveNoDialogo("15100");
        ListView resultados = g.findViewById(R.id.listView1);
        // Two hits are expected. Their order is not assumed, so the COL LC row's index is derived
        // from its table name.
        espera(() -> resultados.getAdapter() != null && resultados.getAdapter().getCount() == 2);
        int col = ((Rotacao) resultados.getAdapter().getItem(0)).getNomeTabela().equals("escala_tracao_col_lc") ? 0 : 1;
        ApoioTestes.desenha(g, null);
        // Picking a row finishes the global screen with the schedule and rotation as extras.
        resultados.performItemClick(resultados.getChildAt(col), col, 0);
        assertTrue(g.isFinishing());
        assertEquals("escala_tracao_col_lc", shadowOf(g).getResultIntent().getStringExtra("escalaInicial"));
        assertEquals("2", shadowOf(g).getResultIntent().getStringExtra("numeroRotacao"));

        // back in the search, the rotation tab shows who works COL LC rotation 2 (no colleagues stored there)
        shadowOf(p).receiveResult(global.intent, Activity.RESULT_OK, shadowOf(g).getResultIntent());
        assertEquals(1, ((ViewPager) p.findViewById(R.id.viewPager1)).getCurrentItem());
        // The notice TextView is looked up two levels above the tab's list.
        android.widget.TextView aviso = ((View) listaDoSeparador(p, 1).getParent().getParent()).findViewById(R.id.textView1);
        espera(() -> aviso.getText().toString().equals("Para a rotação 2 não foi encontrado nenhum colaborador!"));
    }

    @Test
    public void pesquisaServicosFixados() throws Exception {
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(ctx);
        // Three fixed days: 1 January with rotation 3 "Manobras", today with rotation 1, and
        // tomorrow with rotation 3 "Manobras". Tomorrow falls outside the range that ends today.
        fixa(sql, hoje.withDayOfYear(1), "3", "Manobras");
        fixa(sql, hoje, "1", "15100 15101");
        fixa(sql, hoje.plusDays(1), "3", "Manobras");  // after the range
        sql.fechaLigacoes();
        MainActivity main = ApoioTestes.arranca();
        main.findViewById(R.id.linearLayout15).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (!PesquisarServicoFixadoActivity.class.getName().equals(intent.getComponent().getClassName())) intent = shadowOf(main).getNextStartedActivity();
        PesquisarServicoFixadoActivity f = Robolectric.buildActivity(PesquisarServicoFixadoActivity.class, intent).setup().get();
        ListView lista = f.findViewById(R.id.listView1);

        // an empty field
        f.findViewById(R.id.button1).performClick();
        assertEquals("Não foi introduzido nenhum valor!", ShadowToast.getTextOfLatestToast());
        // a word in the service, from 1 January to today
        ((EditText) f.findViewById(R.id.editText1)).setText("MANOBRAS");
        f.findViewById(R.id.button1).performClick();
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals(hoje.withDayOfYear(1).toString(), ((Rotacao) lista.getAdapter().getItem(0)).getDataTrabalho());
        assertEquals("1", ((android.widget.TextView) f.findViewById(R.id.textView4)).getText().toString());
        // the exact rotation
        ((android.widget.Spinner) f.findViewById(R.id.spinner1)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) f.findViewById(R.id.editText1)).setText("1");
        f.findViewById(R.id.button1).performClick();
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals(hoje.toString(), ((Rotacao) lista.getAdapter().getItem(0)).getDataTrabalho());
        ((EditText) f.findViewById(R.id.editText1)).setText("7");
        f.findViewById(R.id.button1).performClick();
        assertEquals("Sem resultados!", ShadowToast.getTextOfLatestToast());

        // a row opens the day (request 14)
        ((EditText) f.findViewById(R.id.editText1)).setText("1");
        f.findViewById(R.id.button1).performClick();
        ApoioTestes.desenha(f, null);
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult dia = shadowOf(f).getNextStartedActivityForResult();
        // The row opens VisualizaRotacaoActivity for a result under request code 14.
        assertEquals(14, dia.requestCode);
        assertEquals(VisualizaRotacaoActivity.class.getName(), dia.intent.getComponent().getClassName());
        Robolectric.buildActivity(VisualizaRotacaoActivity.class, dia.intent).setup();
    }

    /**
     * Sets the year both as a number and as text, with PSB as both default and effective schedule.
     * The caller closes the helper.
     */
    private void fixa(RotacoesFixadasSQL sql, LocalDate data, String rotacao, String servico) {
        Rotacao r = new Rotacao();
        r.setDia(data.getDayOfMonth());
        r.setDataTrabalho(data.toString());
        r.setAno(data.getYear());
        r.setAnoStr(String.valueOf(data.getYear()));
        r.setRotacaoDefault(rotacao);
        r.setRotacaoEfetiva(rotacao);
        r.setServico(servico);
        r.setEscalaDefault("escala_tracao_psb");
        r.setEscalaEfetiva("escala_tracao_psb");
        sql.registaRotacao(ctx, r);
    }
}
