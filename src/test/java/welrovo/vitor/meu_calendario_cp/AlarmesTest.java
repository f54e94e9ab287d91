/*
 * Robolectric tests that drive the app's alarm features end to end: the daily alarm before a
 * shift, per-rotation alarms, the alarm on a flagged calendar day, the list of scheduled alarms,
 * and the inspectors' hourly alarms for colleagues. Before each test a local server process runs
 * over a fresh copy of stub data, and a PSB user is activated, except in tests whose name starts
 * with "inspetores". Tests write state straight into the app's SQL tables, open MainActivity
 * through the splash, click real views, and then find alarms in the shadow AlarmManager by their
 * PendingIntent request code. Alarms are only armed for times still ahead, so several assertions
 * branch on the wall clock through aindaHoje and hojeAs.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrovo.vitor.meu_calendario_cp.MensagensTest.textoDialogo;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalasNomesIDs;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.receivers.ReceverRotacaoAlarme;
import welrovo.vitor.meu_calendario_cp.receivers.ReceverSinalizaCelulaCalendario;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceCancelaAlrmSinalizaCelulaCalendario;
import welrovo.vitor.meu_calendario_cp.services.ServiceSinalizaAlarme;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/** Alarms before a shift, for a rotation number, for a flagged day, the list of alarms, the inspectors' alarms. */
@RunWith(RobolectricTestRunner.class)
public class AlarmesTest {

    /**
     * A fresh folder per test holds the server's copied data and its log, so one test's server
     * state cannot reach the next.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    /**
     * The server's process handle, started in prepara and destroyed in para after every test.
     */
    private Process servidor;
    /**
     * The Robolectric application context, shared by the SQL helpers and every system service
     * lookup below.
     */
    private final Context ctx = ApoioTestes.ctx();
    /**
     * Captured when JUnit creates the instance, which it does once per test method, so this is the
     * date at the start of each test.
     */
    private final LocalDate hoje = LocalDate.now();

    /**
     * The server is started before activation so the app's URLs already point at it when
     * ativaComEscala runs.
     */
    @Before
    public void prepara() throws Exception {
        MensagensTest.iniciaWorkManager();
        servidor = ApoioTestes.iniciaServidor(pasta.getRoot().toPath());
        // The inspectors test edits the server's schedule XML first and then activates with its
        // own schedule ID, so it must skip this default PSB activation.
        if (!nome.getMethodName().startsWith("inspetores")) MensagensTest.ativaComEscala(ApoioTestes.ESCALA_PSB);
    }

    @Rule
    public org.junit.rules.TestName nome = new org.junit.rules.TestName();

    @After
    public void para() {
        // Without this the stub server's JVM would outlive the test and keep its port.
        servidor.destroy();
    }

    /** Today's shift as the day editor would have fixed it: rotation 3, entry at 23:59. */
    private void turnoDeHoje() {
        // An entry at 23:59 puts the alarm as late in the day as possible, so for most of the day
        // it still lies ahead and gets armed.
        fixaHoje("3", "PSB", "23:59", "Manobras", "07:59", "3");
    }

    /** Today's day as the day editor would have fixed it. */
    private void fixaHoje(String rotacao, String local, String entrada, String servico, String saida, String semana) {
        // Default and effective rotation and schedule are set to the same values, so the day reads
        // as an unmodified day of the PSB schedule.
        Rotacao r = new Rotacao();
        r.setDia(hoje.getDayOfMonth());
        r.setDataTrabalho(hoje.toString());
        r.setDataEntrada(hoje.toString());
        r.setAno(hoje.getYear());
        r.setAnoStr(String.valueOf(hoje.getYear()));
        r.setRotacaoDefault(rotacao);
        r.setRotacaoEfetiva(rotacao);
        r.setLocalEntrada(local);
        r.setHoraEntrada(entrada);
        r.setServico(servico);
        r.setLocalSaida(local);
        r.setHoraSaida(saida);
        r.setSemana(semana);
        r.setEscalaDefault("escala_tracao_psb");
        r.setEscalaEfetiva("escala_tracao_psb");
        // Each SQL helper here is closed right after its writes, before any screen opens its own.
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(ctx);
        sql.registaRotacao(ctx, r);
        sql.fechaLigacoes();
    }

    /**
     * The daily alarm switch refuses to turn on without both the overlay permission and the
     * battery optimisation exemption, as alarmeDiarioExigeSobreposicaoBateriaEPoupanca shows.
     */
    private void concedePermissoes() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((PowerManager) ctx.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(ctx.getPackageName(), true);
    }

    private ShadowAlarmManager alarmes() {
        return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    }

    /** The scheduled alarm under a request code, or null. */
    private ShadowAlarmManager.ScheduledAlarm alarme(int requestCode) {
        // Alarms without a PendingIntent are skipped. When several share a request code, the first
        // one listed wins.
        for (ShadowAlarmManager.ScheduledAlarm a : alarmes().getScheduledAlarms()) {
            if (a.operation != null && shadowOf(a.operation).getRequestCode() == requestCode) return a;
        }
        return null;
    }

    /** Whether an alarm set for today at hh:mm minus the lead time still lies ahead. */
    private static boolean aindaHoje(String hora, int minutosAntes) {
        // Example: hora "23:59" with 30 minutes gives 23:29 today, which is true at 22:00 and
        // false at 23:40.
        return LocalDateTime.of(LocalDate.now(), LocalTime.parse(hora)).minusMinutes(minutosAntes).isAfter(LocalDateTime.now());
    }

    /**
     * The same instant as aindaHoje, as epoch milliseconds in the default zone. Callers compare
     * whole seconds, so sub-second differences from when the app computed it do not matter.
     */
    private static long hojeAs(String hora, int minutosAntes) {
        return LocalDateTime.of(LocalDate.now(), LocalTime.parse(hora)).minusMinutes(minutosAntes)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * The click can start other activities for result too, so queued intents are skipped until the
     * one for RotacaoAlarmeActivity. If none is queued, i becomes null and the loop throws.
     */
    private RotacaoAlarmeActivity abreRotacaoAlarme(MainActivity main) {
        main.findViewById(R.id.linearLayout21).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult i = shadowOf(main).getNextStartedActivityForResult();
        while (!RotacaoAlarmeActivity.class.getName().equals(i.intent.getComponent().getClassName())) {
            i = shadowOf(main).getNextStartedActivityForResult();
        }
        // MainActivity must have asked for result code 26, which ties its onActivityResult
        // handling to this screen.
        assertEquals(26, i.requestCode);
        return Robolectric.buildActivity(RotacaoAlarmeActivity.class, i.intent).setup().get();
    }

    /**
     * Idling first lets posted work queue its activity start. The queue is app-wide, so the result
     * is whatever was started next from anywhere.
     */
    private Intent atividadeIniciada() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void alarmeAntesDoTurnoArmaEDispara() throws Exception {
        turnoDeHoje();
        concedePermissoes();
        MainActivity main = ApoioTestes.arranca();
        RotacaoAlarmeActivity ecra = abreRotacaoAlarme(main);

        // The click goes through the switch's listener, which also writes the "rotacaoAlarme"
        // preference.
        SwitchCompat interruptor = ecra.findViewById(R.id.switchCompat1);
        interruptor.performClick();
        assertTrue(interruptor.isChecked());
        assertTrue(ApoioTestes.prefs().getBoolean("rotacaoAlarme", false));
        ((Spinner) ecra.findViewById(R.id.spinner1)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, ApoioTestes.prefs().getLong("minutosAntesAlarme", 0));

        // Leaving the screen sets RESULT_OK, and the alarm is armed on the way out.
        ecra.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(ecra).getResultCode());
        ShadowAlarmManager.ScheduledAlarm armado = alarme(27021971);
        // At 23:30 or later the alarm time has passed, so nothing may be armed.
        if (aindaHoje("23:59", 30)) {
            assertNotNull(armado);
            // Example: the alarm should fire at 23:29:00 today, compared to the second.
            assertEquals(hojeAs("23:59", 30) / 1000, armado.getTriggerAtMs() / 1000);
            // The action on the saved intent is what sends the firing back to
            // ReceverRotacaoAlarme's alarm branch.
            assertEquals("ACAO_ROTACAO_ALARME", shadowOf(armado.operation).getSavedIntent().getAction());
        } else {
            assertNull(armado);
        }

        // the alarm fires: the full-screen alert shows today's shift
        ctx.sendBroadcast(new Intent(ctx, ReceverRotacaoAlarme.class).setAction("ACAO_ROTACAO_ALARME"));
        // The receiver is expected to open the full-screen alert straight away.
        Intent alerta = atividadeIniciada();
        assertEquals(RotacaoAlertaActivity.class.getName(), alerta.getComponent().getClassName());
        RotacaoAlertaActivity ecraAlerta = Robolectric.buildActivity(RotacaoAlertaActivity.class, alerta).setup().get();
        java.util.List<String> textos = ApoioTestes.textos(ecraAlerta.getWindow().getDecorView());
        // The alert text must carry today's rotation and its entry place and hour from
        // turnoDeHoje.
        assertTrue(textos.toString(), textos.contains("Rotação: 3") && textos.contains("PSB 23:59"));

        // after a reboot the receiver arms it again
        alarmes().getScheduledAlarms().clear();
        // Clearing the list and resetting the shadow makes it look as if a reboot had dropped
        // every alarm.
        ShadowAlarmManager.reset();
        // No action here, unlike the firing above, so the receiver takes its re-arm path.
        ctx.sendBroadcast(new Intent(ctx, ReceverRotacaoAlarme.class));
        shadowOf(Looper.getMainLooper()).idle();
        // Re-armed only while 23:29 today still lies ahead.
        assertEquals(aindaHoje("23:59", 30), alarme(27021971) != null);
    }

    @Test
    public void descansoHojeCancelaAlarmeAntesDoTurno() throws Exception {
        // an alarm left armed from an earlier shift; today is a rest day, with no entry time
        android.app.PendingIntent antigo = android.app.PendingIntent.getBroadcast(ctx, 27021971,
                welrovo.vitor.meu_calendario_cp.dados.ApoioIntents.criaIntentParaAlarmManagerRotacaoAlarme(ctx, "ACAO_ROTACAO_ALARME"),
                android.app.PendingIntent.FLAG_MUTABLE | android.app.PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ApoioDatasHoras.UMA_HORA_MS, antigo);
        // Precondition: the stale alarm is really there before the rest day is stored.
        assertNotNull(alarme(27021971));
        // A rest day: rotation "D" with "***" in place of times and no week.
        fixaHoje("D", "***", "***", "Descanso", "***", null);

        // the re-arm after a reboot cancels it
        ctx.sendBroadcast(new Intent(ctx, ReceverRotacaoAlarme.class));
        shadowOf(Looper.getMainLooper()).idle();
        // The re-arm finds no entry time today and must cancel the stale alarm, not leave it.
        assertNull(alarme(27021971));
    }

    @Test
    public void alarmeDiarioExigeSobreposicaoBateriaEPoupanca() throws Exception {
        // No permissions are granted here, so each refusal can be walked in turn.
        MainActivity main = ApoioTestes.arranca();
        RotacaoAlarmeActivity ecra = abreRotacaoAlarme(main);
        SwitchCompat interruptor = ecra.findViewById(R.id.switchCompat1);

        // no overlay permission: "Fechar" turns it off again
        interruptor.performClick();
        // The overlay permission dialog comes first, and its negative button closes it.
        assertTrue(textoDialogo().contains(ctx.getString(R.string.msg_48)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the dialog must leave the switch and the stored preference off together.
        assertFalse(interruptor.isChecked());
        assertFalse(ApoioTestes.prefs().getBoolean("rotacaoAlarme", true));

        // overlay allowed, battery optimisation not ignored
        ShadowSettings.setCanDrawOverlays(true);
        interruptor.performClick();
        // With overlay allowed, the battery optimisation dialog is next. Even its positive button
        // leaves the switch off, as the next assertion checks.
        assertTrue(textoDialogo().contains(ctx.getString(R.string.mensg_60)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(interruptor.isChecked());

        // battery saver on
        concedePermissoes();
        // Both permissions now pass, so the battery saver check is the only one left.
        shadowOf((PowerManager) ctx.getSystemService(Context.POWER_SERVICE)).setIsPowerSaveMode(true);
        interruptor.performClick();
        assertTrue(textoDialogo().contains(ctx.getString(R.string.mensg_62)));
        // The saver warning stops the preference from turning on.
        assertFalse(ApoioTestes.prefs().getBoolean("rotacaoAlarme", false));

        // leaving with it off arms nothing
        ecra.onBackPressed();
        // With the preference off, leaving arms no alarm before the shift.
        assertNull(alarme(27021971));
    }

    @Test
    public void poupancaDeBateriaFechadaDesligaOInterruptor() throws Exception {
        concedePermissoes();
        // The saver is on before the screen opens, so the first click lands straight on its
        // warning.
        shadowOf((PowerManager) ctx.getSystemService(Context.POWER_SERVICE)).setIsPowerSaveMode(true);
        MainActivity main = ApoioTestes.arranca();
        RotacaoAlarmeActivity ecra = abreRotacaoAlarme(main);
        SwitchCompat interruptor = ecra.findViewById(R.id.switchCompat1);

        // "Fechar" on the battery saver warning: the switch shows the daily alarm off, as leaving will leave it
        interruptor.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The switch must not show on when leaving would store it off.
        assertFalse(interruptor.isChecked());

        // the same when the warning is closed with the back key
        interruptor.performClick();
        // cancel() takes the path of a back key press, which must act like "Fechar".
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(interruptor.isChecked());
    }

    @Test
    public void alarmeDeUmaRotacaoAgendaEliminaEArma() throws Exception {
        turnoDeHoje();
        concedePermissoes();
        MainActivity main = ApoioTestes.arranca();
        RotacaoAlarmeActivity ecra = abreRotacaoAlarme(main);

        // Opens the dialog for adding or deleting an alarm for a rotation number.
        ecra.findViewById(R.id.button1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // With the number field still empty the confirm button only warns with a toast.
        d.findViewById(R.id.bt_positivo).performClick();
        assertEquals("Indique um número de rotação válido?", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.editText1)).setText("3");
        d.findViewById(R.id.bt_positivo).performClick();
        assertEquals("Alarme agendado!", ShadowToast.getTextOfLatestToast());
        ArrayList<Alarme> guardados = new AlarmesSQL(ctx).listaTodosAlarmes(ctx);
        assertEquals(1, guardados.size());
        // Rotation alarms are stored with type 2, with the rotation number as their key.
        assertEquals(2, guardados.get(0).getTipoAlarme());
        assertEquals("3", guardados.get(0).getRotacaoEfetiva());

        // the same rotation twice
        ecra.findViewById(R.id.button1).performClick();
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText1)).setText("3");
        d.findViewById(R.id.bt_positivo).performClick();
        // A second alarm for rotation 3 is refused while the first exists.
        assertEquals("Já existe um alarme ativado para esta rotação!", ShadowToast.getTextOfLatestToast());
        // deleting one that does not exist
        d.findViewById(R.id.radioButton2).performClick();
        ((EditText) d.findViewById(R.id.editText1)).setText("2");
        d.findViewById(R.id.bt_positivo).performClick();
        assertEquals("Não existe nenhum alarme para esta rotação!", ShadowToast.getTextOfLatestToast());
        // The neutral button closes the dialog without further change.
        d.findViewById(R.id.bt_neutro).performClick();

        // on leaving, today's rotation 3 is armed under its own request code
        ecra.onBackPressed();
        // Today is rotation 3, so it is armed under its own request code with one minute of lead
        // time, as long as 23:58 today is still ahead.
        assertEquals(aindaHoje("23:59", 1), alarme(27021972) != null);

        // turning the daily alarm on removes the rotation alarms, and then new ones are refused
        RotacaoAlarmeActivity outra = abreRotacaoAlarme(main);
        ((SwitchCompat) outra.findViewById(R.id.switchCompat1)).performClick();
        assertTrue(new AlarmesSQL(ctx).listaTodosAlarmes(ctx).isEmpty());
        outra.findViewById(R.id.button1).performClick();
        // While the daily alarm is on, the rotation alarm button only shows a refusal.
        assertTrue(textoDialogo().contains("Primeiro, desactive a funcionalidade"));
    }

    @Test
    public void alarmesAgendadosListaEElimina() throws Exception {
        turnoDeHoje();
        AlarmesSQL sql = new AlarmesSQL(ctx);
        // Three alarms are stored: today's day alarm, a day alarm three days past, and one for
        // rotation 3.
        Alarme dia = new Alarme();
        dia.setTipoAlarme(1);
        dia.setDataAlarme(hoje.toString());
        dia.setHoraAlarme("23:59");
        dia.setMensagem("Levar o colete");
        sql.registaAlarme(ctx, dia);
        Alarme antigo = new Alarme();
        antigo.setTipoAlarme(1);
        antigo.setDataAlarme(hoje.minusDays(3).toString());
        antigo.setHoraAlarme("08:00");
        antigo.setMensagem("Passado");
        sql.registaAlarme(ctx, antigo);
        Alarme rotacao = new Alarme();
        rotacao.setTipoAlarme(2);
        rotacao.setDataAlarme("***");
        rotacao.setHoraAlarme("--:--");
        rotacao.setMensagem("***");
        rotacao.setRotacaoEfetiva("3");
        sql.registaAlarme(ctx, rotacao);
        sql.fechaLigacoes();
        RotacoesFixadasSQL fixadas = new RotacoesFixadasSQL(ctx);
        Rotacao r = fixadas.listaUmaDataTrabalho(hoje.toString());
        // Today's cell is flagged so the test can check that deleting its alarm unflags it.
        r.setSinalizada("1");
        fixadas.editaRotacao(ctx, r);
        fixadas.fechaLigacoes();

        MainActivity main = ApoioTestes.arranca();
        RotacaoAlarmeActivity ecra = abreRotacaoAlarme(main);
        ecra.findViewById(R.id.button2).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult i = shadowOf(ecra).getNextStartedActivityForResult();
        // The list screen must be started for result code 27.
        assertEquals(27, i.requestCode);
        AlarmesAgendadosActivity lista = Robolectric.buildActivity(AlarmesAgendadosActivity.class, i.intent).setup().get();
        // The list rows exist as child views only after layout, which getChildAt needs.
        ApoioTestes.desenha(lista, null);
        ListView listView = lista.findViewById(R.id.listView1);
        // Three alarms stored, two listed: the day alarm three days past is left out.
        assertEquals(2, listView.getAdapter().getCount());

        // a tap shows the alarm
        int linhaDia = ((Alarme) listView.getAdapter().getItem(0)).getTipoAlarme() == 1 ? 0 : 1;
        listView.performItemClick(listView.getChildAt(linhaDia), linhaDia, 0);
        assertTrue(textoDialogo(), textoDialogo().contains("Levar o colete"));
        ShadowDialog.getLatestDialog().dismiss();

        // a long press deletes the rotation alarm
        listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getChildAt(1 - linhaDia), 1 - linhaDia, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rotation alarm must be gone from the table.
        assertFalse(new AlarmesSQL(ctx).verificaRotacaoAlarme(ctx, "3"));
        // Laid out again after the deletion, so the remaining alarm sits in row 0.
        ApoioTestes.desenha(lista, null);
        // and the day's alarm, which unflags the day
        listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new AlarmesSQL(ctx).listaAlarmeData(ctx, hoje.toString()));
        // Deleting a day's alarm must also set that day's flag back to "0".
        assertEquals("0", new RotacoesFixadasSQL(ctx).listaUmaDataTrabalho(hoje.toString()).getSinalizada());
        lista.onBackPressed();
        // The result tells MainActivity to rebuild the calendar, since a cell changed.
        assertTrue(shadowOf(lista).getResultIntent().getBooleanExtra("atualizaCalendario", false));
    }

    @Test
    public void alarmeDoDiaSinalizadoArmaDisparaECancela() throws Exception {
        turnoDeHoje();
        AlarmesSQL sql = new AlarmesSQL(ctx);
        Alarme dia = new Alarme();
        dia.setTipoAlarme(1);
        dia.setDataAlarme(hoje.toString());
        dia.setHoraAlarme("23:59");
        dia.setMensagem("Levar o colete");
        sql.registaAlarme(ctx, dia);
        sql.fechaLigacoes();

        // the daily work arms it and posts its notification
        ApoioTestes.arranca();
        // The daily work is run here rather than waiting for WorkManager to schedule it.
        MensagensTest.correTrabalhoDiario();
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The day alarm's notification is posted under the same id as its alarm's request code.
        Notification aviso = shadowOf(nm).getNotification(27021973);
        if (aindaHoje("23:59", 0)) {
            assertEquals(hojeAs("23:59", 0) / 1000, alarme(27021973).getTriggerAtMs() / 1000);
            // The notification's first action must be the one that cancels the alarm.
            assertEquals("Cancelar Alarme", aviso.actions[0].title.toString());
        } else {
            // At 23:59 or later nothing is armed and no notification is posted.
            assertNull(aviso);
        }

        // it fires: receiver, service, full-screen alert with the day's note
        ctx.sendBroadcast(new Intent(ctx, ReceverSinalizaCelulaCalendario.class).setAction("ACAO_SINALIZA_CELULA_CALENDARIO"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may be queued before it, so the queue is walked until
        // ServiceSinalizaAlarme.
        while (!ServiceSinalizaAlarme.class.getName().equals(servico.getComponent().getClassName())) {
            servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Started by hand, since Robolectric does not run a started service's code itself.
        Robolectric.buildService(ServiceSinalizaAlarme.class, servico).create().startCommand(0, 1);
        Intent alerta = atividadeIniciada();
        RotacaoAlertaActivity ecra = Robolectric.buildActivity(RotacaoAlertaActivity.class, alerta).setup().get();
        java.util.List<String> textos = ApoioTestes.textos(ecra.getWindow().getDecorView());
        // The alert shows the word "Alarme" and the day's note.
        assertTrue(textos.toString(), textos.contains("Alarme") && textos.contains("Levar o colete"));

        // "Cancelar Alarme" in the notification keeps the day but drops its hour
        if (aviso != null) {
            // Runs the intent the notification action would send, directly in the cancel service.
            Intent cancela = shadowOf(aviso.actions[0].actionIntent).getSavedIntent();
            Robolectric.buildService(IntentServiceCancelaAlrmSinalizaCelulaCalendario.class, cancela).create().startCommand(0, 1);
            // Cancelling keeps the day's alarm row and only replaces its hour with "--:--", which
            // the service writes off the main thread.
            MensagensTest.espera(() -> "--:--".equals(new AlarmesSQL(ctx).listaAlarmeData(ctx, hoje.toString()).getHoraAlarme()));
            // The armed alarm must also be gone.
            assertNull(alarme(27021973));
        }
    }

    @Test
    public void inspetoresListamColegasSincronizamEArmamAlarmes() throws Exception {
        // every PSB shift of the server's schedule starts at hh:59 of the current hour
        java.nio.file.Path xml = pasta.getRoot().toPath().resolve("escalas/Escala_Tracao_PSB.xml");
        // (close to the end of the hour, the next hour: no alarm falls in this hour then)
        String hora = String.format("%02d:59", (LocalTime.now().getHour() + (LocalTime.now().getMinute() >= 55 ? 1 : 0)) % 24);
        // Every horaEntrada element of the copied schedule is rewritten, so every PSB shift enters
        // at the same hh:59.
        java.nio.file.Files.write(xml, new String(java.nio.file.Files.readAllBytes(xml), "UTF-8")
                .replaceAll("<horaEntrada>[0-9:]+</horaEntrada>", "<horaEntrada>" + hora + "</horaEntrada>").getBytes("UTF-8"));
        // Activates with the inspectors' schedule ID and the PSB schedule, now that the server's
        // data has been edited.
        MensagensTest.ativaComEscala(ApoioEscalasNomesIDs.ID_TRACAO_INSPETORES_PSB, ApoioTestes.ESCALA_PSB); // Inspetores Tração PSB
        welrovo.vitor.meu_calendario_cp.sql.ColaboradoresSQL colegas = new welrovo.vitor.meu_calendario_cp.sql.ColaboradoresSQL(ctx);
        // Three colleagues on the PSB schedule, IDs 1 to 3, with phone numbers that end in their
        // ID.
        for (int id = 1; id <= 3; id++) {
            welrovo.vitor.meu_calendario_cp.dados.Colaborador c = new welrovo.vitor.meu_calendario_cp.dados.Colaborador();
            c.setNomeColaborador("Maquinista " + id);
            c.setColaboradorID(id);
            c.setEscalaID(ApoioTestes.ESCALA_PSB);
            c.setTelemovel("91000000" + id);
            colegas.registaColaborador(c);
        }
        colegas.fechaLigacoes();

        // the alert plays the app's own sound (R.raw.alert_19) through MediaPlayer
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource("android.resource://" + ctx.getPackageName() + "/" + R.raw.alert_19),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // The inspectors' drawer entry must be visible for this schedule.
        MainActivity main = ApoioTestes.arranca();
        android.view.View item = main.findViewById(R.id.linearLayout23);
        assertEquals(android.view.View.VISIBLE, item.getVisibility());
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent abre = shadowOf(main).getNextStartedActivity();
        while (!AlarmesInspetoresActivity.class.getName().equals(abre.getComponent().getClassName())) abre = shadowOf(main).getNextStartedActivity();
        AlarmesInspetoresActivity ecra = Robolectric.buildActivity(AlarmesInspetoresActivity.class, abre).setup().get();
        ListView lista = ecra.findViewById(R.id.listView1);
        // The colleague list is filled asynchronously, so this waits for the adapter.
        MensagensTest.espera(() -> lista.getAdapter() != null);
        assertEquals(3, lista.getAdapter().getCount());
        ApoioTestes.desenha(ecra, null);
        assertTrue(ApoioTestes.textos(lista).toString(), ApoioTestes.textos(lista).contains("Maquinista 2"));
        // who gets an alarm this hour: those whose shift today starts later in this hour
        java.util.Set<Integer> daHora = new java.util.HashSet<>();
        for (int i = 0; i < 3; i++) {
            welrovo.vitor.meu_calendario_cp.dados.Colaborador c = (welrovo.vitor.meu_calendario_cp.dados.Colaborador) lista.getAdapter().getItem(i);
            if (c.getHoraEntrada().equals(hora) && aindaHoje(hora, 0) && LocalTime.now().getHour() == Integer.parseInt(hora.substring(0, 2))) {
                daHora.add(c.getColaboradorID());
            }
        }

        // a tap opens the colleague's card
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        Intent cartao = shadowOf(ecra).getNextStartedActivity();
        // A tap on a row must open that colleague's card screen.
        assertEquals(VisualizaColaboradorActivity.class.getName(), cartao.getComponent().getClassName());
        Robolectric.buildActivity(VisualizaColaboradorActivity.class, cartao).setup();

        // alarms are off: the menu says so
        ecra.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.mostrar_alarmes_hora));
        // Before syncing, the menu item reports the alarm system as off.
        assertTrue(textoDialogo().contains("Sistema de alarmes está desativado!"));
        ShadowDialog.getLatestDialog().dismiss();

        // synchronise with the server (no shared rotations there) and accept the default alarms ("Sim" is negative)
        ecra.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.sincronizar));
        // The server has no shared rotations, and the dialog then offers the default alarms. Its
        // negative button is "Sim".
        MensagensTest.espera(() -> textoDialogo().contains("Não existem registos On-Line!"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ApoioTestes.prefs().getBoolean("inspetoresAlarmesAtivo", false));
        ShadowAlarmManager.ScheduledAlarm horaria = alarme(27021974);
        // Accepting arms a repeating alarm every hour under its own request code.
        assertEquals(AlarmManager.INTERVAL_HOUR, horaria.getIntervalMs());
        // Only the colleagues found in daHora get a stored alarm for this hour.
        assertEquals(daHora.size(), new welrovo.vitor.meu_calendario_cp.sql.AlarmesInspetoresSQL(ctx).listaTodosAlarmes(ctx).size());

        // the hourly alarm fires: the service recalculates this hour's alarms
        new welrovo.vitor.meu_calendario_cp.sql.AlarmesInspetoresSQL(ctx).eliminaTodosAlarmes(ctx);
        // Fires the hourly alarm by sending its saved intent, which starts the recalculation
        // service.
        ctx.sendBroadcast(shadowOf(horaria.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!welrovo.vitor.meu_calendario_cp.services.IntentServiceInsptrNovaHoraAlarme.class.getName().equals(servico.getComponent().getClassName())) {
            servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(welrovo.vitor.meu_calendario_cp.services.IntentServiceInsptrNovaHoraAlarme.class, servico).create().startCommand(0, 1);
        // The service rebuilds this hour's alarms off the main thread, so the test waits for the
        // count to match again.
        MensagensTest.espera(() -> new welrovo.vitor.meu_calendario_cp.sql.AlarmesInspetoresSQL(ctx).listaTodosAlarmes(ctx).size() == daHora.size());
        ecra.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.mostrar_alarmes_hora));
        // The menu lists colleague names when this hour has alarms, and otherwise says it has
        // none.
        assertTrue(textoDialogo().contains(daHora.isEmpty() ? "Hora sem alarmes agendados!" : "Maquinista"));
        for (int id : daHora) {
            // Each colleague's alarm uses the colleague's ID as its request code and fires at
            // their entry time.
            ShadowAlarmManager.ScheduledAlarm colega = alarme(id);
            assertEquals(hojeAs(hora, 0) / 1000, colega.getTriggerAtMs() / 1000);
            // a colleague's alarm fires: the alert shows who, and its button calls them
            ctx.sendBroadcast(shadowOf(colega.operation).getSavedIntent());
            Intent alerta = atividadeIniciada();
            RotacaoAlertaInspetorActivity aviso = Robolectric.buildActivity(RotacaoAlertaInspetorActivity.class, alerta).setup().get();
            assertTrue(ApoioTestes.textos(aviso.getWindow().getDecorView()).contains("Maquinista " + id));
            aviso.findViewById(R.id.button1).performClick();
            // The alert's button dials the colleague's stored phone number through a tel: URI.
            assertEquals("tel:91000000" + id, shadowOf(aviso).getNextStartedActivity().getDataString());
        }
    }
}
