/*
 * Helpers for runtime permissions and system settings screens. The calendar and accounts checks
 * request those permissions only when they are missing. Two dialogs either explain a request
 * before making it or send the user to the app's details page. Other methods check or open the
 * settings for drawing over other apps, battery optimization and battery saver. Permission results
 * come back asynchronously in the calling Activity's callbacks, matched by the REQUEST_CODE
 * constants, or through an ActivityResultLauncher. Settings screens use startActivityForResult
 * with fixed request codes that onActivityResult can match, and version checks give older systems
 * a Toast or a default answer.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import welrovo.vitor.meu_calendario_cp.R;

public class ApoioPermissoes
{
    /**
     * Request codes passed to requestPermissions and returned in onRequestPermissionsResult, where
     * the Activity tells the requests apart. They must stay distinct from one another.
     */
    public static final int REQUEST_CODE_ARMAZENAMENTO = 1945;
    public static final int REQUEST_CODE_CALENDARIO = 1946;
    public static final int REQUEST_CODE_GET_ACCOUNTS = 1947;

    /**
     * Read and write are requested together, so one request covers both calendar permissions.
     */
    public static String[] PERMISSIONS_CALENDAR = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    public static String[] PERMISSIONS_GET_ACCOUNTS = {
            Manifest.permission.GET_ACCOUNTS
    };

    /**
     * If either calendar permission is missing, both are requested together. The method returns at
     * once, and the answer arrives later in the Activity's result callback.
     */
    public static void verificaPermissaoCalendario(Activity activity)
    {
        // Verificar se o utilizador possui permissão de escrita e leitura no calendário
        int permissionWrite = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR);
        int permissionRead = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR);

        if (permissionWrite != PackageManager.PERMISSION_GRANTED || permissionRead != PackageManager.PERMISSION_GRANTED)
        {
            // Se não possui permissão, solicita ao utilizador
            ActivityCompat.requestPermissions(activity, PERMISSIONS_CALENDAR, REQUEST_CODE_CALENDARIO);
        }
    }

    public static void verificaPermissaoAccounts(Activity activity)
    {
        // Verificar se o utilizador possui permissão GET_ACCOUNTS, isto serve para ele poder ler a conta Google com que 'entrou' no dispositivo
        int permissionGetAccounts = ActivityCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS);
        // Requests GET_ACCOUNTS only when it is not already granted, so calling this repeatedly
        // does not prompt the user again.
        if (permissionGetAccounts != PackageManager.PERMISSION_GRANTED)
        {
            // Se não possui permissão, solicita ao utilizador
            ActivityCompat.requestPermissions(activity, PERMISSIONS_GET_ACCOUNTS, REQUEST_CODE_GET_ACCOUNTS);
        }
    }

    /**
     * Shows an explanation dialog first and makes the actual request only when the user presses
     * "Seguinte". REQUEST_CODE_PERMISSIONS is used only on the fallback path where no launcher is
     * given.
     */
    public static void mostraDialogAvisoPerms(
            Context context,
            Activity activity,
            String[] permissions,
            int REQUEST_CODE_PERMISSIONS,
            ActivityResultLauncher<String[]> resultLauncherParaMultiplasPermissoes)
    {
        AlertDialog.Builder alerta = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
        // The dialog cannot be cancelled and has only the "Seguinte" button, so the only way out
        // of it is to continue to the request.
        alerta.setCancelable(false);
        alerta.setIcon(R.drawable.ic_textsms_1);
        alerta.setTitle("Permissão Necessária");
        alerta.setMessage("Para completar esta ação, é necessário que ative nesta aplicação a permissão que a seguir vai ser pedida...");
        alerta.setPositiveButton("Seguinte", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                //Quando se carrega em "Seguinte"...
                if (resultLauncherParaMultiplasPermissoes != null)
                {
                    // Se um ResultLauncher foi passado, utiliza-o para solicitar todas as permissões de uma vez
                    resultLauncherParaMultiplasPermissoes.launch(permissions);
                } else
                {
                    // Caso contrário, utiliza o antigo ActivityCompat.requestPermissions(...)
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
                }
                //Fecha o diálogo
                dialog.cancel();
            }
        });

        alerta.show();
    }


    /**
     * Controi uma caixa de diálogo informativa com opção para abrir as definições do sistema de modo a ativar a permissão em questão
     * @param context
     * @param objetoPermissao
     */
    public static void controiAlerDialogPermissao(Context context, Permissao objetoPermissao)
    {
        // This requests nothing itself. It names the permission from Permissao.getNomePermissao
        // and sends the user to this app's details screen to enable it by hand.
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
        builderDialog.setCancelable(false);
        builderDialog.setIcon(R.drawable.ic_textsms_1);
        builderDialog.setTitle("Permissão Necessária");
        builderDialog.setMessage("Para completar esta ação, é necessário que nas \"Informações da aplicação\" ative " +
                "nesta aplicação a permissão de \"" + objetoPermissao.getNomePermissao() + "\"!");

        builderDialog.setNegativeButton("Fechar", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builderDialog.setPositiveButton("App Informações", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The "package" URI built from this app's package name opens its own details
                // screen in system settings.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            }
        });
        builderDialog.show();
    }

    /**
     * Este método verifica se a permissão de "Sobrepor a outras apps" está permitida (SYSTEM_ALERT_WINDOW)
     * @param context
     * @return Se não estiver permitida, devolve false caso contrário devolve true
     */
    public static boolean verificaPermSobreporOutrasAplicacoes(Context context)
    {
        // Settings.canDrawOverlays exists from API 23. Older versions are treated as allowed and
        // return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (Settings.canDrawOverlays(context))
            {
                return true;
            } else
            {
                return false;
            }
        } else
        {
            return true;
        }
    }

    /**
     * Esta atividade serve para abrir uma janela para o utilizador ativar a permissão de SYSTEM_ALERT_WINDOW que serve para
     * "Sobrepor a outras apps" nas definições do sistema
     * @param context
     * @param activity
     */
    public static void abreAtividadePermSobreporOutrasAplicacoes(Context context, Activity activity)
    {
        // API 23 is where ACTION_MANAGE_OVERLAY_PERMISSION exists. The result returns to
        // onActivityResult with request code 28.
        if (Build.VERSION.SDK_INT >= 23)
        {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            activity.startActivityForResult(intent, ApoioConstantes.REQUESTCODE_MANAGE_OVERLAY_PERMISSION);
        } else
        {
            Toast.makeText(context, R.string.msg_49, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Verifica se a aplicação está a ignorar as optimizações de bateria
     *
     * @param context
     * @return false se a aplicação não estiver a ignorar as optimizações de bateria, caso contrário true
     */
    public static boolean verificaIgnorarOptimizacaoBateria(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            String nomePacote = context.getPackageName();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A null PowerManager, like versions below M, falls through to true, which means
            // optimizations are treated as ignored.
            if (pm != null)
            {
                if (!pm.isIgnoringBatteryOptimizations(nomePacote))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Este método serve para ir às definições do sistema de modo a pedir ao utilizador que a aplicação ignore as
     * optimizações de bateria, ou, caso já as ignore, abre a lista das definições de optimização de bateria
     *
     * @param context
     * @param activity
     */
    public static void abreAtividadeOptimizacaoBateria(Context context, Activity activity)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            String nomePacote = context.getPackageName();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            Intent intent = new Intent();

            // If the app is already exempt, the general battery optimization list opens. Otherwise
            // the system is asked to exempt this package, which requires
            // REQUEST_IGNORE_BATTERY_OPTIMIZATIONS to be declared in the manifest.
            if (pm.isIgnoringBatteryOptimizations(nomePacote))
            {
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            } else
            {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + nomePacote));
            }

            // Both paths share request code 29 for onActivityResult.
            activity.startActivityForResult(intent, ApoioConstantes.REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION);
        } else
        {
            Toast.makeText(context, R.string.msg_49, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when battery saver is on. It returns false below Lollipop or when no
     * PowerManager is available.
     */
    public static boolean verificaPoupancaBateriaAtivada(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null && pm.isPowerSaveMode())
            {
                return true;
            }
        }
        return false;
    }

    public static void abreAtividadePoupancaBateria(Context context, Activity activity)
    {
        // API 22 is where ACTION_BATTERY_SAVER_SETTINGS is available. The screen reports back with
        // request code 30.
        if (Build.VERSION.SDK_INT >= 22)
        {
            activity.startActivityForResult(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS), ApoioConstantes.REQUEST_CODE_BATTERY_SAVER_SETTINGS);
        } else
        {
            Toast.makeText(context, R.string.msg_49, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Abre a atividade de informações da aplicação de modo a que o utilizador possa manualmente ativar/desativar nas definições
     * as permissões do app como notificações por exemplo
     *
     * @param context
     * @param activity
     */
    public static void abreAtividadeInformacoesAplicacao(Context context, Activity activity)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // This opens the same app details screen as controiAlerDialogPermissao, but directly
            // and with request code 34.
            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)), ApoioConstantes.REQUEST_CODE_APPLICATION_DETAILS_SETTINGS);
        } else
        {
            Toast.makeText(context, "A versão do seu sistema operativo não suporta esta função!", Toast.LENGTH_SHORT).show();
        }
    }
}
