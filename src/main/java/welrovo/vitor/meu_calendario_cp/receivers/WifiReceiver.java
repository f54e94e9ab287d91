/*
 * Logs network changes and can post a notification naming the current Wi-Fi network. On a
 * connectivity change, the receiver logs whether the active network is Wi-Fi, mobile or absent. On
 * a Wi-Fi state change, it logs only when Wi-Fi is disabled. The nested service waits five seconds
 * after it is started, reads the Wi-Fi connection info, posts a notification with the SSID and
 * MAC, and then stops itself.
 */
package welrovo.vitor.meu_calendario_cp.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;

public class WifiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Ines", "WifiReceiver foi executado");

        // ---- -------- -------- -------- INTERNET -------- -------- -------- -------- ----

        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // getActiveNetworkInfo returns null when there is no active network, which leads to
            // the "Sem Internet" branch below.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            // Logs only when the active network is Wi-Fi and connected; the type logs below do not
            // check whether it is connected.
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnected()) {
                Log.i("Clara", "----- Wifi  Connected -----");
            }

            if (activeNetwork != null) {

                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    Log.i("Clara", "A-Tipo Liga\u00e7\u00e3o: " + activeNetwork.getTypeName());
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Log.i("Clara", "B-Tipo Liga\u00e7\u00e3o: " + activeNetwork.getTypeName());
                }

            }
            // SEM INTERNET
            else {
                Log.i("Clara", "Sem Internet");
            }
        }

        // ---- -------- -------- -------- WIFI -------- -------- -------- -------- ----
        else if (intent.getAction().equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // A missing extra reads as WIFI_STATE_UNKNOWN. Only the disabled state is logged, and
            // other states pass silently.
            int stateWifi = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (stateWifi == WifiManager.WIFI_STATE_DISABLED){
                Log.i("Clara", "----- Wifi  Disconnected -----");
            }
        }

    }

    /**
     * A started service that cannot be bound, since onBind returns null.
     */
    public static class WifiActiveService extends Service {
        private static final String CHANNEL_ID = "wifi_connection";

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Log.i("Clara", "WifiActiveService-onStartCommand()");
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // Handler() uses the looper of the calling thread, which for onStartCommand is the
            // main thread, so run executes there after 5000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WifiInfo mWifi = wifiManager.getConnectionInfo();

                    String MAC = mWifi.getMacAddress();
                    String SSID = mWifi.getSSID();

                    Log.i("Clara", "The SSID & MAC are " + SSID + " " + MAC);

                    createNotification(SSID, MAC);
                    // Stopping only after the notification is posted keeps the service alive
                    // through the delay.
                    stopSelf();
                }
            }, 5000);
            // 5 seconds

            return START_NOT_STICKY;                // START_NOT_STICKY: o sistema não recria o serviço se este for terminado
        }

        private void createNotification(String ssid, String mac) {
            // The builder is given a channel id, which newer Android versions require
            // for a notification to be shown.
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("Wifi Connection")
                    .setContentText("Connected to " + ssid)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("You're connected to " + ssid + " at " + mac))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // On API 26 and above, a notification whose channel does not exist is not shown, so
            // the channel for CHANNEL_ID is created from ApoioNotificacoes before notify.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(ApoioNotificacoes.criaCanal_DEFAULT(CHANNEL_ID, "Wifi Connection"));
            }
            // Because the id is fixed at 0, each new notification replaces the previous one posted
            // with that id.
            mNotificationManager.notify(0, notification);
        }

    }}
