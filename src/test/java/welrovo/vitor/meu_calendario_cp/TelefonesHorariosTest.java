/*
 * Tests the train timetable, the phone books of stations and of units' cabs, and the CONVEL error
 * codes, under Robolectric. Most tests fill a table through the app's SQL classes, open the screen
 * from MainActivity with helpers shared with ExportacoesTest and FeriasEventosTest, and check the
 * text drawn in its window and the intents it starts. The timetable tests also start the server
 * replacement, install RotaHttps and set ip.stub.url, so requests to the rail operator's site are
 * answered from files in the temporary folder. termina stops that server and clears the property
 * after each test.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrovo.vitor.meu_calendario_cp.ExportacoesTest.arranca;
import static welrovo.vitor.meu_calendario_cp.ExportacoesTest.dialogoDe;
import static welrovo.vitor.meu_calendario_cp.FeriasEventosTest.abre;
import static welrovo.vitor.meu_calendario_cp.FeriasEventosTest.clicaLinha;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.Convel;
import welrovo.vitor.meu_calendario_cp.dados.TelefonesUM;
import welrovo.vitor.meu_calendario_cp.dados.TelefonesUteis;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogTelefonesUteis;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.sql.ConvelSQL;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesEstacoesSQL;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesUnidsSQL;

/** A train's stops, the station and unit phone books, CONVEL. */
@RunWith(RobolectricTestRunner.class)
public class TelefonesHorariosTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    /**
     * Only the timetable tests start a server, so this may still be null in termina.
     */
    private Process servidor;

    @After
    public void termina() {
        if (servidor != null) servidor.destroy();
        // RotaHttps stays installed for the rest of the JVM, so clearing the property makes later
        // requests to the operator's site fall back to the JDK's own https handler.
        System.clearProperty("ip.stub.url");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String textos(Activity a) throws Exception {
        // The window is drawn first; the texts of its views are then joined with spaces, so a
        // single contains check can look across several views.
        ApoioTestes.desenha(a, null);
        return String.join(" ", ApoioTestes.textos(a.getWindow().getDecorView()));
    }

    /**
     * Polls up to 200 times, about 50 ms each, until the adapter holds exactly that number of
     * rows. It asserts nothing itself, so a timeout shows up only in the checks that follow.
     */
    private static void esperaLista(ListView lista, int linhas) throws Exception {
        for (int i = 0; i < 200 && (lista.getAdapter() == null || lista.getAdapter().getCount() != linhas); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    // The timetable window (type "IP") opens HorariosActivity, which asks the rail operator's site for the
    // train's stops of today (routed to the server replacement's ip/ pages by the test) and lists them with the
    // delay; "Novo comboio" asks for another number and refuses one that is too short. Offline, nothing opens.
    @Test
    public void paragensDoComboio() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        servidor = ApoioTestes.iniciaServidor(pasta.getRoot().toPath());
        // The URL handler factory can be set once per JVM; instala does nothing when an earlier
        // test has already installed it.
        RotaHttps.instala();
        // The last character of ApoioURLs.PROTC_HTTPS is dropped before RotaHttps appends the
        // request path from getFile(), which begins with a slash.
        System.setProperty("ip.stub.url", ApoioURLs.PROTC_HTTPS.substring(0, ApoioURLs.PROTC_HTTPS.length() - 1));
        // Type "IP" makes the timetable window ask the rail operator's site.
        ApoioTestes.prefs().edit().putString("tipoHorarioWidget", "IP").apply();

        HorarioWidgetActivity janela = Robolectric.buildActivity(HorarioWidgetActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) janela.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline check below.
        android.net.NetworkInfo rede = cm.getActiveNetworkInfo();
        // No active network: the search must show the connectivity toast and start no activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) janela.findViewById(R.id.editText1)).setText("15100");
        janela.findViewById(R.id.bt_positivo).performClick();
        assertEquals("Não existe conetividade com a Internet!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(janela).getNextStartedActivity());

        janela = Robolectric.buildActivity(HorarioWidgetActivity.class).setup().get();
        shadowOf(cm).setActiveNetworkInfo(rede);
        // Also set on the new window's own manager, in case it is a different instance from the
        // first one.
        shadowOf((ConnectivityManager) janela.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(rede);
        ((EditText) janela.findViewById(R.id.editText1)).setText("15100");
        janela.findViewById(R.id.bt_positivo).performClick();
        Intent intent = shadowOf(janela).getNextStartedActivity();
        assertEquals(HorariosActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("15100", intent.getStringExtra("numeroComboio"));

        // The stops of train 15100 come from the server's files; esperaLista waits for its 3 rows
        // to arrive in the background.
        HorariosActivity horarios = Robolectric.buildActivity(HorariosActivity.class, intent).setup().get();
        ListView lista = horarios.findViewById(R.id.listView1);
        esperaLista(lista, 3);
        String ecra = textos(horarios);
        assertTrue(ecra, ecra.contains("15100 - Horário") && ecra.contains("À tabela"));
        assertTrue(ecra, ecra.contains("PSB") && ecra.contains("07:00") && ecra.contains("COL") && ecra.contains("08:15"));

        horarios.onOptionsItemSelected(new RoboMenuItem(R.id.novo_comboio));
        idle();
        AlertDialog pergunta = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) pergunta.findViewById(R.id.editText1)).setText("12");
        pergunta.findViewById(R.id.bt_positivo).performClick();
        assertEquals("Por favor, indique um numero de comboio válido?", ShadowToast.getTextOfLatestToast());
        ((EditText) pergunta.findViewById(R.id.editText1)).setText("15101");
        pergunta.findViewById(R.id.bt_positivo).performClick();
        // The second train loads in the background; the test polls until its header, "15101 -
        // Horário", is drawn.
        for (int i = 0; i < 200 && !textos(horarios).contains("15101 - Horário"); i++) {
            idle();
            Thread.sleep(50);
        }
        ecra = textos(horarios);
        assertTrue(ecra, ecra.contains("Atraso de 5 minutos") && ecra.contains("10:20 PSB"));
    }

    // A reply without the train status lists the stops and shows the train on schedule.
    @Test
    public void paragensDoComboioSemSituacao() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        servidor = ApoioTestes.iniciaServidor(pasta.getRoot().toPath());
        RotaHttps.instala();
        System.setProperty("ip.stub.url", ApoioURLs.PROTC_HTTPS.substring(0, ApoioURLs.PROTC_HTTPS.length() - 1));
        // Writes the reply for train 15102, with two stops and no status field. Files.write
        // creates no parent folders, so ip/ncombio must already exist in the server's folder.
        java.nio.file.Files.write(pasta.getRoot().toPath().resolve("ip/ncombio/15102.json"),
                ("{\"response\":{\"Origem\":\"PSB\",\"Destino\":\"COL\",\"NodesPassagemComboio\":[\n"
                + "{\"NomeEstacao\":\"PSB\",\"NodeID\":9402006,\"HoraProgramada\":\"11:00\",\"Observacoes\":\"\",\"ComboioPassou\":false},\n"
                + "{\"NomeEstacao\":\"COL\",\"NodeID\":9431039,\"HoraProgramada\":\"12:15\",\"Observacoes\":\"\",\"ComboioPassou\":false}]}}\n")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));

        Intent intent = new Intent(ApoioTestes.ctx(), HorariosActivity.class).putExtra("numeroComboio", "15102");
        // The activity is created through MensagensTest.criaAntesDaResposta with the train number
        // as its only extra.
        HorariosActivity horarios = MensagensTest.criaAntesDaResposta(HorariosActivity.class, intent);
        ListView lista = horarios.findViewById(R.id.listView1);
        esperaLista(lista, 2);
        String ecra = textos(horarios);
        assertTrue(ecra, ecra.contains("15102 - Horário") && ecra.contains("À tabela") && ecra.contains("12:15"));
    }

    // "Telefones Úteis" → a railway line: its stations; a tap offers the internal or external number and dials
    // it with +351; leaving reopens the phone-book dialog. With no contacts stored it offers the scale update.
    @Test
    public void telefonesEstacoes() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        TelefonesEstacoesSQL sql = new TelefonesEstacoesSQL(ApoioTestes.ctx());
        TelefonesUteis braga = new TelefonesUteis();
        braga.setLinha("Minho");
        braga.setNomeEstacao("Braga");
        braga.setContactoInterno("912345");
        braga.setContactoExterno("253000111");
        sql.registaContacto(braga);
        TelefonesUteis porto = new TelefonesUteis();
        porto.setLinha("Norte");
        porto.setNomeEstacao("Porto");
        // Porto has no numbers and is on another line; the Minho list must show only Braga, 1 row.
        sql.registaContacto(porto);
        sql.fechaLigacoes();
        MainActivity main = arranca();
        main.findViewById(R.id.linearLayout22).performClick();
        // Row 2 of the phone-book dialog opens the Minho line; abre then expects the stations
        // screen started with request code 18.
        clicaLinha(((AlertDialog) dialogoDe(main, DialogTelefonesUteis.class)).getListView(), 2);
        TelefonesEstacoesActivity estacoes = abre(main, TelefonesEstacoesActivity.class, 18);
        ListView lista = estacoes.findViewById(R.id.listView1);
        assertEquals(1, lista.getAdapter().getCount());
        String ecra = textos(estacoes);
        assertTrue(ecra, ecra.contains("Estações Linha Minho") && ecra.contains("Braga"));

        clicaLinha(lista, 0);
        AlertDialog ligar = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) ligar.findViewById(R.id.radioButton1)).setChecked(true);
        ligar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent chamada = shadowOf(estacoes).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, chamada.getAction());
        assertEquals("tel:+351912345", chamada.getData().toString());

        estacoes.onBackPressed();
        // The result is delivered back to MainActivity by hand, using the request
        // FeriasEventosTest kept, so that MainActivity reopens the phone-book dialog.
        shadowOf(main).receiveResult(FeriasEventosTest.pedido, Activity.RESULT_OK, shadowOf(estacoes).getResultIntent());
        idle();
        assertTrue(dialogoDe(main, DialogTelefonesUteis.class).isShowing());

        // Row 3 is a line with no stored stations, which shows the empty-state layout and the
        // dialog that offers the scale update.
        clicaLinha(((AlertDialog) dialogoDe(main, DialogTelefonesUteis.class)).getListView(), 3);
        TelefonesEstacoesActivity douro = abre(main, TelefonesEstacoesActivity.class, 18);
        assertEquals(View.VISIBLE, douro.findViewById(R.id.linearLayout2).getVisibility());
        AlertDialog semContactos = (AlertDialog) ShadowDialog.getLatestDialog();
        semContactos.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        boolean atualiza = false;
        // Goes through every service the screen started; the test passes if any of them is the
        // scale update service.
        for (Intent servico; (servico = shadowOf(douro).getNextStartedService()) != null; ) {
            atualiza |= servico.getComponent().getClassName().equals(IntentServiceAtualizaEscalas.class.getName());
        }
        assertTrue(atualiza);
    }

    // "Cabines UTD 592": the cab phones of the units; a tap dials the number (+351 added unless present).
    @Test
    public void telefonesUnidades() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        TelefonesUnidsSQL sql = new TelefonesUnidsSQL(ApoioTestes.ctx());
        // Three cabs show the number rules: a bare number gets +351, a number already starting
        // with 00351 is kept as it is, and "---" is refused.
        String[][] cabines = {{"592 001", "A", "961000001"}, {"592 001", "B", "00351961000002"}, {"592 002", "A", "---"}};
        for (String[] c : cabines) {
            TelefonesUM t = new TelefonesUM();
            t.setNomeUnidMotora("UTD 592");
            t.setNumeroUnidMotora(c[0]);
            t.setCabine(c[1]);
            t.setNumeroTelefone(c[2]);
            sql.registaContacto(t);
        }
        TelefonesUM outra = new TelefonesUM();
        outra.setNomeUnidMotora("UQE 2240");
        outra.setNumeroTelefone("961999999");
        // A unit of another name, left out of the UTD 592 list, so the list shows 3 rows.
        sql.registaContacto(outra);
        sql.fechaLigacoes();
        MainActivity main = arranca();
        main.findViewById(R.id.linearLayout22).performClick();
        // Row 9 of the phone-book dialog is the UTD 592 cab list.
        clicaLinha(((AlertDialog) dialogoDe(main, DialogTelefonesUteis.class)).getListView(), 9);
        TelefonesUnidsActivity unidades = abre(main, TelefonesUnidsActivity.class, 18);
        ListView lista = unidades.findViewById(R.id.listView1);
        assertEquals(3, lista.getAdapter().getCount());
        String ecra = textos(unidades);
        assertTrue(ecra, ecra.contains("Cabines UTD 592") && ecra.contains("592 001") && ecra.contains("961000001"));

        clicaLinha(lista, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("tel:+351961000001", shadowOf(unidades).getNextStartedActivity().getData().toString());
        clicaLinha(lista, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("tel:00351961000002", shadowOf(unidades).getNextStartedActivity().getData().toString());
        clicaLinha(lista, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The "---" row shows a dialog titled "Contacto inválido!" instead of dialing, so no
        // activity is started.
        assertEquals("Contacto inválido!", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(shadowOf(unidades).getNextStartedActivity());
    }

    // Drawer "Convel" → the stored error codes → one code's category, family, information and procedure.
    @Test
    public void codigoConvel() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        ConvelSQL sql = new ConvelSQL(ApoioTestes.ctx());
        Convel a = new Convel();
        a.setCodigo("12");
        a.setCategoria("Categoria A");
        a.setFamilia("Família 1");
        a.setInfo("Falha de balise");
        sql.registaCodigoErro(a);
        Convel b = new Convel();
        b.setCodigo("EC 40");
        b.setCategoria("Categoria B");
        b.setFamilia("Família 4");
        b.setInfo("Falha do odómetro");
        sql.registaCodigoErro(b);
        sql.fechaLigacoes();
        MainActivity main = arranca();
        main.findViewById(R.id.linearLayout24).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ConvelActivity convel = Robolectric.buildActivity(ConvelActivity.class, intent).setup().get();
        ListView lista = convel.findViewById(R.id.listView1);
        assertEquals(2, lista.getAdapter().getCount());

        List<String> ecra = null;
        // The order of the two codes in the list is not fixed, so both rows are opened and the
        // texts for "12" are kept by looking for the "EC - 12" heading it is shown with.
        for (int i = 0; i < 2; i++) {
            clicaLinha(lista, i);
            ListaErrosConvelctivity erro = Robolectric.buildActivity(ListaErrosConvelctivity.class,
                    shadowOf(convel).getNextStartedActivity()).setup().get();
            ApoioTestes.desenha(erro, null);
            List<String> t = ApoioTestes.textos(erro.getWindow().getDecorView());
            if (t.contains("EC - 12")) ecra = t;
            else assertTrue(t.toString(), t.contains("EC 40") && t.contains("Colocar sistema fora de serviço."));
        }
        assertNotNull(ecra);
        assertTrue(ecra.toString(), ecra.contains("Categoria A") && ecra.contains("Família 1") && ecra.contains("Falha de balise"));
        // The procedure for code 12 is checked only in part, on the joined text, with the phrase
        // "terceira atuação consecutiva".
        assertTrue(ecra.toString(), String.join(" ", ecra).contains("terceira atuação consecutiva"));
    }
}
