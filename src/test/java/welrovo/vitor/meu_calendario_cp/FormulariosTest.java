/*
 * Robolectric tests that drive the SGPC change-request screen, its personal-data dialog, the
 * requests screen and the incident-report screen through their widgets. They then check the
 * results two ways: rows read back through the SQL helper classes, and the text that
 * verificaPdfView returns for the intent each screen starts. Every test first activates the
 * PSB-scale user; four of the five also store that user's personal data through comDadosPessoais,
 * because the PDFs print it. Clicks whose follow-up dialog or list change is queued on the main
 * looper are followed by idle() before the next dialog is read.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrovo.vitor.meu_calendario_cp.ExportacoesTest.arranca;
import static welrovo.vitor.meu_calendario_cp.ExportacoesTest.dialogoDe;
import static welrovo.vitor.meu_calendario_cp.ExportacoesTest.esperaAtividade;
import static welrovo.vitor.meu_calendario_cp.ExportacoesTest.verificaPdfView;
import static welrovo.vitor.meu_calendario_cp.FeriasEventosTest.clicaLinha;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import welrovo.vitor.meu_calendario_cp.dados.Participacao;
import welrovo.vitor.meu_calendario_cp.dados.Pedido;
import welrovo.vitor.meu_calendario_cp.dados.Sgpc;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogAlteracaoSGPC;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogPedido;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogUtilizadorConfig;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.ParticipacoesSQL;
import welrovo.vitor.meu_calendario_cp.sql.PedidosSQL;
import welrovo.vitor.meu_calendario_cp.sql.SgpcSQL;
import welrovo.vitor.meu_calendario_cp.sql.UtilizadorSQL;

/** SGPC requests and their PDF, personal data, request and incident PDFs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExportacoesTest.SombraPdfProcessor.class)
public class FormulariosTest {

    /**
     * Runs every task queued on the main looper. Without it, ShadowDialog.getLatestDialog would
     * still return the dialog shown before the click.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Today's date as year-month-day, with the month plus one because Calendar.MONTH counts from
     * zero; 2 April 2026 gives "2026-04-02". New requests are stored under this key, so the tests
     * look them up with it.
     */
    private static String hoje() {
        Calendar c = Calendar.getInstance();
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** The activated user with the personal data the forms print. */
    private static Utilizador comDadosPessoais() {
        // Fills the activated user's personal fields and saves them with editaUtilizador. It
        // returns the user as MinhaApplication reports it after the edit, not the local object
        // that was edited.
        Utilizador u = ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        u.setNomeColbrCompleto("Maria Teste Sousa");
        u.setNumMatricula("987654");
        u.setCategoria("Maquinista");
        u.setPertencente("Depósito PSB");
        u.setEmServicoNa(DialogUtilizadorConfig.URBANOS_PORTO);
        u.setAssinar(1);
        UtilizadorSQL sql = new UtilizadorSQL(ApoioTestes.ctx());
        sql.editaUtilizador(ApoioTestes.ctx(), u);
        sql.fechaLigacoes();
        return MinhaApplication.getInstancia().getUtilizador(true);
    }

    /**
     * Casts the view to EditText, so an id that is missing or not a text field fails the test with
     * an exception rather than being ignored.
     */
    private static void escreve(android.app.Dialog d, int id, String texto) {
        ((EditText) d.findViewById(id)).setText(texto);
    }

    /**
     * Builds one stored line of an SGPC request from a year-month-day string. The month is stored
     * zero-based, so "2026-04-02" gives ano 2026, mes 3, dia 2. The service text follows the line
     * number ("Serv 2"), and the fixed 07:10–15:40 times are what pdfSgpc looks for in the PDF.
     */
    private static Sgpc linhaSgpc(String data, int linha, String os) {
        Sgpc s = new Sgpc();
        String[] p = data.split("-");
        s.setAno(Integer.parseInt(p[0]));
        s.setMes(Integer.parseInt(p[1]) - 1);
        s.setDia(Integer.parseInt(p[2]));
        s.setDataPedido(data);
        s.setLinha(linha);
        s.setOsPrevista(os);
        s.setServicoEfd("Serv " + linha);
        s.setLocalIni("PSB");
        s.setLocalFim("COL");
        s.setHoraIni("07:10");
        s.setHoraFim("15:40");
        return s;
    }

    // SGPC change requests: a new request (every field required) gets lines one by one, is listed by date,
    // a second request on the same date is refused, the order can be flipped, and a request can be deleted.
    @Test
    public void pedidosSgpc() throws Exception {
        comDadosPessoais();
        // An older request dated 2020-01-10 is seeded so the list starts with one entry and the
        // order flip further down has two dates to swap.
        new SgpcSQL(ApoioTestes.ctx()).registaPedido(ApoioTestes.ctx(), linhaSgpc("2020-01-10", 1, "OS antiga"));
        MainActivity main = arranca();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.alteracoes_sgpc));
        // The menu item only starts an intent; the screen under test is built from that started
        // intent.
        AlteracoesSgpcActivity sgpc = Robolectric.buildActivity(AlteracoesSgpcActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView lista = sgpc.findViewById(R.id.listView1);
        assertEquals(1, lista.getAdapter().getCount());

        sgpc.findViewById(R.id.fab).performClick();
        android.app.Dialog novo = dialogoDe(sgpc, DialogAlteracaoSGPC.class);
        // Clicking with every field empty reports the OS field first, so the checks run in form
        // order.
        novo.findViewById(R.id.bt_neutro).performClick();
        assertEquals("Indique OS Prevista?", ShadowToast.getTextOfLatestToast());
        escreve(novo, R.id.editText1, "OS 4021");
        escreve(novo, R.id.editText2, "Serv 1");
        escreve(novo, R.id.editText3, "PSB");
        escreve(novo, R.id.editText4, "CAM");
        escreve(novo, R.id.editText5, "07:10");
        novo.findViewById(R.id.bt_neutro).performClick();
        // With only the end time left empty, the prompt moves on to that field.
        assertEquals("Indique Hora Fim?", ShadowToast.getTextOfLatestToast());
        escreve(novo, R.id.editText6, "15:40");
        novo.findViewById(R.id.bt_neutro).performClick();
        idle();
        AlertDialog mais = (AlertDialog) ShadowDialog.getLatestDialog();
        // A complete line is saved, and the screen asks whether more lines belong to the same
        // request.
        assertEquals("Quer adicionar mais linhas ao modelo?", ((TextView) mais.findViewById(android.R.id.message)).getText().toString());
        mais.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Answering yes keeps the dialog open for a new line and moves the line-number field from
        // 1 to 2.
        assertEquals("2", ((EditText) novo.findViewById(R.id.editText7)).getText().toString());
        escreve(novo, R.id.editText1, "OS 4023");
        escreve(novo, R.id.editText2, "Serv 2");
        escreve(novo, R.id.editText3, "CAM");
        escreve(novo, R.id.editText4, "PSB");
        escreve(novo, R.id.editText5, "16:00");
        escreve(novo, R.id.editText6, "18:30");
        novo.findViewById(R.id.bt_neutro).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Construir Modelo 11-002?", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        ArrayList<Sgpc> linhas = new SgpcSQL(ApoioTestes.ctx()).listaTodasLinhasPedido(ApoioTestes.ctx(), hoje());
        // Both lines sit under today's date in the order they were entered: the first holds OS
        // 4021, the second ends at 18:30.
        assertEquals(2, linhas.size());
        assertEquals("OS 4021", linhas.get(0).getOsPrevista());
        assertEquals("18:30", linhas.get(1).getHoraFim());
        assertEquals(2, lista.getAdapter().getCount());
        // The list now holds today's date and the seeded 2020 date, with today's first.
        assertEquals(hoje(), lista.getAdapter().getItem(0));

        sgpc.findViewById(R.id.fab).performClick();
        android.app.Dialog outro = dialogoDe(sgpc, DialogAlteracaoSGPC.class);
        // A second request for a date that already has one is refused with "Não Permitido", even
        // with every field filled, and the stored line count stays at 2.
        for (int id : new int[]{R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5, R.id.editText6}) {
            escreve(outro, id, "X");
        }
        outro.findViewById(R.id.bt_neutro).performClick();
        idle();
        assertEquals("Não Permitido", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(2, new SgpcSQL(ApoioTestes.ctx()).listaTodasLinhasPedido(ApoioTestes.ctx(), hoje()).size());

        sgpc.onOptionsItemSelected(new RoboMenuItem(R.id.inverter_lista));
        // After the flip, the 2020 entry comes first.
        assertEquals("2020-01-10", lista.getAdapter().getItem(0));

        // Builds the row view for position 0, now the 2020 request, and clicks its imageView2.
        // After the confirmation is accepted, that request's lines are deleted.
        View linha = lista.getAdapter().getView(0, null, lista);
        linha.findViewById(R.id.imageView2).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, new SgpcSQL(ApoioTestes.ctx()).listaTodasLinhasPedido(ApoioTestes.ctx(), "2020-01-10").size());
        // Deleting removes every line for that date and leaves only today's entry in the list.
        assertEquals(1, lista.getAdapter().getCount());
    }

    // The PDF icon of a listed request builds "Modelo 11-002" with its lines and the user's data and shows it.
    @Test
    public void pdfSgpc() throws Exception {
        comDadosPessoais();
        new SgpcSQL(ApoioTestes.ctx()).registaPedido(ApoioTestes.ctx(), linhaSgpc("2026-04-02", 1, "OS 4021"));
        // Two lines on the same date form a single request, so the list shows one entry and the
        // PDF holds both lines.
        new SgpcSQL(ApoioTestes.ctx()).registaPedido(ApoioTestes.ctx(), linhaSgpc("2026-04-02", 2, "OS 4023"));
        AlteracoesSgpcActivity sgpc = Robolectric.buildActivity(AlteracoesSgpcActivity.class).setup().get();
        ListView lista = sgpc.findViewById(R.id.listView1);
        // imageView1 of the first row opens the form; the next started intent carries the title
        // and the PDF checked below.
        lista.getAdapter().getView(0, null, lista).findViewById(R.id.imageView1).performClick();
        Intent intent = esperaAtividade(sgpc);
        assertEquals("Pedido Alteração SGPC 11-002", intent.getStringExtra("titulo"));
        String texto = verificaPdfView(intent);
        // The date is checked as "02-04-2026", day first, although it was stored as "2026-04-02".
        for (String s : new String[]{"OS 4021", "OS 4023", "Serv 2", "07:10", "15:40", "Maria Teste Sousa", "987654", "Depósito PSB", "02-04-2026"}) {
            assertTrue(s + " em:\n" + texto, texto.contains(s));
        }
    }

    // "Configuração" of the SGPC screen: name, number, category and work place are required; the data is
    // stored in the user's row.
    @Test
    public void dadosPessoais() throws Exception {
        // Only the user is activated, with no personal data, so the configuration form starts
        // empty.
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        AlteracoesSgpcActivity sgpc = Robolectric.buildActivity(AlteracoesSgpcActivity.class).setup().get();
        sgpc.onOptionsItemSelected(new RoboMenuItem(R.id.colaborador_config));
        android.app.Dialog config = dialogoDe(sgpc, DialogUtilizadorConfig.class);
        escreve(config, R.id.editText1, "Maria Teste Sousa");
        config.findViewById(R.id.bt_neutro).performClick();
        // With only the name filled, the prompt asks for the staff number next.
        assertEquals("Indique o seu Número Matrícula?", ShadowToast.getTextOfLatestToast());
        escreve(config, R.id.editText2, "987654");
        escreve(config, R.id.editText3, "Maquinista");
        escreve(config, R.id.editText4, "Depósito PSB");
        escreve(config, R.id.editText5, "01-02-2010");
        ((Spinner) config.findViewById(R.id.spinner1)).setSelection(3);
        ((android.widget.CheckBox) config.findViewById(R.id.checkBox1)).setChecked(true);
        config.findViewById(R.id.bt_neutro).performClick();
        idle();
        // A valid save closes the dialog.
        assertTrue(!config.isShowing());

        UtilizadorSQL sql = new UtilizadorSQL(ApoioTestes.ctx());
        // The saved data is read straight from the database row, so the check does not depend on
        // any in-memory copy of the user.
        Utilizador guardado = sql.listaUtilizador(ApoioTestes.ctx());
        sql.fechaLigacoes();
        assertEquals("Maria Teste Sousa", guardado.getNomeColbrCompleto());
        assertEquals("987654", guardado.getNumMatricula());
        assertEquals("Maquinista", guardado.getCategoria());
        assertEquals("Depósito PSB", guardado.getPertencente());
        assertEquals("01-02-2010", guardado.getDataAdmissao());
        assertEquals(DialogUtilizadorConfig.MEDWAY, guardado.getEmServicoNa());
        assertEquals(1, guardado.getAssinar());
    }

    // "Meus Pedidos": a new request (its text required) is stored and its "Boletim de Pedido 39-033" PDF shown.
    @Test
    public void boletimPedido() throws Exception {
        comDadosPessoais();
        MainActivity main = arranca();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.meus_pedidos));
        MeusPedidosActivity pedidos = Robolectric.buildActivity(MeusPedidosActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Before any request exists, linearLayout2 is visible.
        assertEquals(View.VISIBLE, pedidos.findViewById(R.id.linearLayout2).getVisibility());
        pedidos.findViewById(R.id.fab).performClick();
        android.app.Dialog dialogo = dialogoDe(pedidos, DialogPedido.class);
        dialogo.findViewById(R.id.bt_neutro).performClick();
        // An empty request text is refused with a prompt, and nothing is stored.
        assertEquals("Indique o seu pedido?", ShadowToast.getTextOfLatestToast());
        escreve(dialogo, R.id.editText1, "Troca de folga com colega");
        escreve(dialogo, R.id.editText2, "Assuntos familiares");
        // With text filled in, the same button stores the request and starts the PDF viewer.
        dialogo.findViewById(R.id.bt_neutro).performClick();

        Intent intent = esperaAtividade(pedidos);
        PedidosSQL sql = new PedidosSQL(ApoioTestes.ctx());
        ArrayList<Pedido> guardados = sql.listaTodosPedido(ApoioTestes.ctx());
        assertEquals(1, guardados.size());
        // The request is stored under today's date, in the same format hoje() produces.
        assertEquals(hoje(), guardados.get(0).getDataPedido());
        // Once a request is saved, linearLayout1 is visible.
        assertEquals(View.VISIBLE, pedidos.findViewById(R.id.linearLayout1).getVisibility());
        String texto = verificaPdfView(intent);
        for (String s : new String[]{"Troca de folga com colega", "Assuntos familiares", "Maria Teste Sousa", "987654", "Maquinista"}) {
            assertTrue(s + " em:\n" + texto, texto.contains(s));
        }
    }

    // "Minhas Participações": the incident form is stored and its "Participação 11-057" PDF shown; on the next
    // visit the saved report can be picked and comes back filled in.
    @Test
    public void boletimParticipacao() throws Exception {
        comDadosPessoais();
        MainActivity main = arranca();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.minhas_participacoes));
        // The intent is kept so the same screen can be opened a second time after the report is
        // saved.
        Intent abrir = shadowOf(main).getNextStartedActivity();
        MinhasParticipacoesActivity form = Robolectric.buildActivity(MinhasParticipacoesActivity.class, abrir).setup().get();
        ((EditText) form.findViewById(R.id.editText1)).setText("15100");
        ((EditText) form.findViewById(R.id.editText2)).setText("3401");
        ((EditText) form.findViewById(R.id.editText4)).setText("Sinal ultrapassado");
        ((EditText) form.findViewById(R.id.editText5)).setText("03-04-2026");
        ((EditText) form.findViewById(R.id.editText6)).setText("07:35");
        ((EditText) form.findViewById(R.id.editText7)).setText("Ermesinde");
        ((EditText) form.findViewById(R.id.editText8)).setText("Sinal fechado ultrapassado em 20 metros");
        ((Spinner) form.findViewById(R.id.spinner1)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinner29)).setSelection(1); // MAQ: the driver signs
        // button1 stores the report and starts the PDF viewer.
        form.findViewById(R.id.button1).performClick();

        Intent intent = esperaAtividade(form);
        ParticipacoesSQL sql = new ParticipacoesSQL(ApoioTestes.ctx());
        ArrayList<Participacao> guardadas = sql.listaTodasParticipacoes(ApoioTestes.ctx());
        assertEquals(1, guardadas.size());
        // The date entered day-first as "03-04-2026" is stored as "2026-04-03".
        assertEquals("2026-04-03", guardadas.get(0).getDataOcorrencia());
        // Spinner1 at position 1 is stored as "Sim" in the covelOprc3 field, and the reopened form
        // shows it again as "Sim".
        assertEquals("Sim", guardadas.get(0).getCovelOprc3());
        String texto = verificaPdfView(intent);
        for (String s : new String[]{"15100", "3401", "Sinal ultrapassado", "07:35", "Ermesinde", "Sinal fechado ultrapassado", "Maria Teste Sousa", "987654"}) {
            assertTrue(s + " em:\n" + texto, texto.contains(s));
        }

        // Opening the screen again with one report stored shows a choice list before the form.
        MinhasParticipacoesActivity outra = Robolectric.buildActivity(MinhasParticipacoesActivity.class, abrir).setup().get();
        AlertDialog escolha = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list has two entries even though only one report is stored; position 1 is the saved
        // report.
        assertEquals(2, escolha.getListView().getAdapter().getCount());
        clicaLinha(escolha.getListView(), 1);
        // Picking the saved report fills the form again with its place and its day-first date.
        assertEquals("Ermesinde", ((EditText) outra.findViewById(R.id.editText7)).getText().toString());
        assertEquals("03-04-2026", ((EditText) outra.findViewById(R.id.editText5)).getText().toString());
        assertEquals("Sim", ((Spinner) outra.findViewById(R.id.spinner1)).getSelectedItem());
    }
}
