/*
 * Declares a broadcast receiver whose onReceive is empty, so every broadcast it gets is ignored.
 */
package welrovo.vitor.meu_calendario_cp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceverDetectaChamada extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
