/*
 * Shows network-warning snackbars, checks whether an active network exists and whether it is
 * Wi-Fi, turns Wi-Fi on, reads the current SSID, and switches mobile data through reflection on
 * the connectivity service's internal object. The two message methods share the same styling.
 * Below Android 10 they attach a "Resolver" action that calls ativaWifi, so the snackbar path ends
 * in the WifiManager path. All methods are static, get their system services from the Context
 * passed in, and keep no state between calls.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import welrovo.vitor.meu_calendario_cp.R;

public class ApoioInternet {

    // MENSAGEM INTERNET OFF
    public static void mensagemInternetOFF(Context context, View vistaFinal) {
        Snackbar mensagem = Snackbar.make(vistaFinal, "Não existe conetividade com a Internet!", Snackbar.LENGTH_LONG)
                .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
        // Without braces the SDK check guards only the setAction chain, so on Android 10 and later
        // the snackbar shows its text with no action button; the styling below runs on every
        // version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) // Abaixo do Android 10 é possível ativar WIFI
            mensagem.setAction("Resolver", view -> {
                // The toast appears right after the Wi-Fi request is made, whatever the outcome of
                // that request.
                ativaWifi(context);
                Toast.makeText(context, "A ligar Wifi...", Toast.LENGTH_LONG).show();
            })
                    .setActionTextColor(ContextCompat.getColor(context, R.color.violeta_4));
        View view = mensagem.getView();
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.cinza_16));
        // snackbar_text is the Material library's id for the message TextView, looked up so the
        // text can be restyled after creation.
        TextView tv = view.findViewById(R.id.snackbar_text);
        // Raises the line limit so a long message wraps to three lines instead of being cut.
        tv.setMaxLines(3);
        tv.setTextSize(15);
        tv.setTextColor(ContextCompat.getColor(context, R.color.preto_14));
        mensagem.show();
    }

    // MENSAGEM APENAS PERMITIDA POR REDES WIFI
    public static void mensagemSoPermitidoPorWiFi(Context context, View vistaFinal) {
        // Same layout and action as mensagemInternetOFF with a different message; colours and text
        // size are duplicated, so a style change must be made in both methods to keep them
        // matching.
        Snackbar mensagem = Snackbar.make(vistaFinal, "Impossível! A aguardar rede Wi-Fi...", Snackbar.LENGTH_LONG)
                .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) // Abaixo do Android 10 é possível ativar WIFI
            mensagem.setAction("Resolver", view -> {
                    ativaWifi(context);
                    Toast.makeText(context, "A ligar Wifi...", Toast.LENGTH_LONG).show();
                })
                .setActionTextColor(ContextCompat.getColor(context, R.color.violeta_4));
        View view = mensagem.getView();
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.cinza_16));
        TextView tv = view.findViewById(R.id.snackbar_text);
        tv.setMaxLines(3);
        tv.setTextSize(15);
        tv.setTextColor(ContextCompat.getColor(context, R.color.preto_14));
        mensagem.show();
    }

    // verifica se existe alguma rede operacional
    public static boolean isOnLine(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // makes the method return false offline instead of throwing.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    // Verifica se a rede ativa é wifi
    public static boolean isWifi(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        // Starts false so a missing active network counts as "not Wi-Fi"; for example, an active
        // mobile connection has TYPE_MOBILE and also gives false.
        boolean isWiFi = false;
        if (activeNetwork != null) {
            isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return isWiFi;
    }

    // ATIVA WIFI (CASO ESTEJA OFF)
    public static void ativaWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The boolean returned by setWifiEnabled is discarded, so callers get no indication of
        // whether the request took effect.
        wifiManager.setWifiEnabled(true);
    }

    // OBTÉM NOME DA REDE WIFI
    public static String obtemNomeRedeWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // When the SSID decodes as UTF-8, getSSID returns it wrapped in double quotes, so callers
        // comparing with a plain network name must strip them.
        return wifiInfo.getSSID();
    }

    // ATIVA OU DESATIVA DADOS MÓVEIS (POR REFLEXÃO SOBRE O SERVIÇO INTERNO)
    public static void ativaDesativaInternetMobile_1(Context context, boolean ativa) {
        try {

            final ConnectivityManager conman =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getDeclaredField only searches the exact class it is called on, so mService must be
            // declared on the runtime class of the manager, not on a superclass.
            final Class connmanClass = Class.forName(conman.getClass().getName());
            final Field connectivityManagerField = connmanClass.getDeclaredField("mService");
            connectivityManagerField.setAccessible(true);
            final Object connManager = connectivityManagerField.get(conman);
            final Class connManagerClass = Class.forName(connManager.getClass().getName());
            // Boolean.TYPE is the primitive boolean class, so this matches a
            // setMobileDataEnabled(boolean) signature, not one taking Boolean.
            final Method setMobileDataEnabledMethod = connManagerClass.getDeclaredMethod("setMobileDataEnabled",
                    Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            // The value is autoboxed for invoke and unboxed back to the primitive parameter; an
            // exception thrown inside the target method arrives wrapped as
            // InvocationTargetException.
            setMobileDataEnabledMethod.invoke(connManager, ativa);

        } catch (ClassNotFoundException e) {
            // Each catch logs only the exception type and the method returns normally, so the
            // caller cannot tell whether data was switched; runtime exceptions outside the invoked
            // method, such as a null mService value, are not caught.
            Log.i("Clara", "ClassNotFoundException");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.i("Clara", "InvocationTargetException");

            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.i("Clara", "NoSuchMethodException");

            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.i("Clara", "IllegalAccessException");

            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            Log.i("Clara", "NoSuchFieldException");

            e.printStackTrace();
        }
    }

    // ATIVA OU DESATIVA DADOS MÓVEIS (POR REFLEXÃO SOBRE O SERVIÇO INTERNO)
    public static void ativaDesativaInternetMobile_2(Context context, boolean ativ) {
        // Same reflective path as ativaDesativaInternetMobile_1 in fewer statements; boolean.class
        // and Boolean.TYPE are the same Class object, so both look up the identical method.
        try {
            ConnectivityManager dataManager;
            dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Field serviceField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
            serviceField.setAccessible(true);
            Object service = serviceField.get(dataManager);
            Method dataMtd = Class.forName(service.getClass().getName())
                    .getDeclaredMethod("setMobileDataEnabled", boolean.class);
            dataMtd.setAccessible(true);
            dataMtd.invoke(service, ativ);
        } catch (ClassNotFoundException e) {
            Log.i("Clara", "ClassNotFoundException");

            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.i("Clara", "InvocationTargetException");

            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.i("Clara", "NoSuchMethodException");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.i("Clara", "IllegalAccessException");

            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            Log.i("Clara", "NoSuchFieldException");

            e.printStackTrace();
        }
    }
}
