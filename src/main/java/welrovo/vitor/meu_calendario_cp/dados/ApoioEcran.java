package welrovo.vitor.meu_calendario_cp.dados;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Static helpers for the screen: rotation lock, orientation, keep-awake and large-screen checks.
 */
public class ApoioEcran {

    /**
     * Verifica se a rotação do ecrã está bloqueada desligada!
     *
     * @param contexto é a activity corrente
     * @return true se a rotação estiver 'ligada', caso contrário devolve false
     */
    public static boolean rotacaoEcranAtiva(Context contexto) {
        // Starts as true so that an exception while reading the setting leaves rotation reported
        // as on.
        boolean result = true;
        try {
            // A device without an accelerometer cannot auto-rotate, so it is reported as off.
            if (contexto.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
                // A missing setting reads as 0 here, which counts as rotation being off.
                if (Settings.System.getInt(contexto.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
                    result = false;
                }
            } else {
                result = false;
            }
        } catch (Exception err) {
            // em caso de erro mantém o valor por omissão
        }
        return result;
    }

    /**
     * Bloqueia a orientacao do ecran na actual rotacao
     *
     * @param actividade é a Activity corrente (parent)
     */
    public static void bloqueiaOrientacaoEcran(Activity actividade) {
        if (actividade != null) {
            // verifica a orientacao atual do ecran
            int orientacao = verificaOrientacao(actividade);
            // The values 1 and 2 are Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE;
            // any other value leaves the orientation unspecified.
            if (orientacao == 1) {
                actividade.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientacao == 2) {
                actividade.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                actividade.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    /**
     * Desbloqueia o modo de rotacao do ecran
     *
     * @param actividade é a Activity corrente (parent)
     */
    public static void desbloqueiaOrientacaoEcran(Activity actividade) {
        if (actividade != null) {
            // SENSOR follows the sensor in all four directions, even when the user has turned
            // auto-rotate off.
            actividade.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Verifica que orientacao tem o ecran
     *
     * @param actividade é a Activity corrente (parent)
     * @return inteiro correspondente a orientacao do ecran
     */
    public static int verificaOrientacao(Activity actividade) {
        // This has no null check, unlike the other methods, so a null activity throws here.
        return actividade.getResources().getConfiguration().orientation;
    }

    /**
     * Mantêm o ecrã aceso (não bloqueio)
     *
     * @param actividade é a Activity corrente (parent)
     */
    public static void ecranSempreLigado(Activity actividade) {
        if (actividade != null) {
            // The flag only lasts while this window is visible and stays set until
            // ecranVoltaDesligar clears it.
            actividade.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Permite retirar o parâmetro do ecrã permanecer sempre aceso
     *
     * @param actividade é a Activity corrente (parent)
     */
    public static void ecranVoltaDesligar(Activity actividade) {
        if (actividade != null) {
            actividade.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Permite detectar se o dispositivo é um tablet ou uma tv-box
     *
     * @param act é a Activity corrente (parent)
     * @return boolean true se o ecran for dimensões largas (tablet, tvbox)
     */
    public static boolean isEcranGrande(Activity act)
    {
        // devolvemos true apenas se o ecran for large (ou maior) ou landscape
        return act != null &&
                (((act.getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK) >=
                        Configuration.SCREENLAYOUT_SIZE_LARGE) ||
                act.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE);
    }
}
