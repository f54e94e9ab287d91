package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.content.Intent;

import welrovo.vitor.meu_calendario_cp.receivers.ReceverInsptrColbrAlarme;
import welrovo.vitor.meu_calendario_cp.receivers.ReceverInsptrNovaHoraAlarme;
import welrovo.vitor.meu_calendario_cp.receivers.ReceverRotacaoAlarme;
import welrovo.vitor.meu_calendario_cp.receivers.ReceverSinalizaCelulaCalendario;

/**
 * Static helpers that build the Intents later wrapped in PendingIntents for AlarmManager; each
 * receiver class is fixed here so callers only choose the action string.
 */
public class ApoioIntents {

    // CRIA UM INTENT (SEM EXTRAS) PARA UTILIZAR NUM ALARMMANAGER
    public static Intent criaIntentParaAlarmManager(Context context, Class classe, String action) {
        Intent intent = new Intent(context, classe);
        // The action is part of Intent equality, so alarms for the same receiver with different
        // actions stay distinct PendingIntents and can be cancelled separately.
        intent.setAction(action);
        return intent;
    }

    // CRIA UM INTENT (SEM EXTRAS) PARA UTILIZAR NUM ALARMMANAGER - ROTAÇÃO DO ALARME
    public static Intent criaIntentParaAlarmManagerRotacaoAlarme(Context context, String action) {
        Intent intent = new Intent(context, ReceverRotacaoAlarme.class);
        intent.setAction(action);
        return intent;
    }

    // CRIA UM INTENT (SEM EXTRAS) PARA UTILIZAR NUM ALARMMANAGER - SINALIZA CÉLULA DO CALENDÁRIO
    public static Intent criaIntentParaAlarmManagerSinalizaCelulaCalendario(Context context, String action) {
        Intent intent = new Intent(context, ReceverSinalizaCelulaCalendario.class);
        intent.setAction(action);
        return intent;
    }

    // CRIA UM INTENT (COM O EXTRA alarmeManagersID) PARA UTILIZAR NUM ALARMMANAGER dos Insptrs - NOVA HORA
    public static Intent criaIntentParaAlarmManagerInspetoresNovaHora(Context context, String action) {
        Intent intent = new Intent(context, ReceverInsptrNovaHoraAlarme.class);
        intent.setAction(action);
        // Every intent from this method carries the same fixed id, so all of them share one
        // alarmeManagersID value.
        intent.putExtra("alarmeManagersID", 27021974);
        return intent;
    }

    // CRIA INTENT COM EXTRAS PARA UTILIZAR NUM ALARMMANAGER DOS INSPTRS - QUALQUER ALARME
    public static Intent criaIntentParaAlarmManagerInsptrColbrAlarme(Context context, String action, String colbrNome, String colbrEscala, String colbrTelemovel, int alarmeManagersID) {
        Intent intent = new Intent(context, ReceverInsptrColbrAlarme.class);
        intent.setAction(action);
        intent.putExtra("nomeColbr", colbrNome);
        intent.putExtra("servicoColbr", colbrEscala);
        intent.putExtra("telemovelColbr", colbrTelemovel);
        // The id travels with the alarm so the receiver can tell which alarm fired; the colleague
        // extras are stored as given, null included.
        intent.putExtra("alarmeManagersID", alarmeManagersID);
        return intent;
    }
}
