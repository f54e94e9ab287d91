package welrovo.vitor.meu_calendario_cp.dados;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the virtual keyboard.
 */
public class ApoioTeclado {

    // Fecha o teclado virtual aberto para a janela da view indicada
    public static void fechaTecladoVirtual(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Fecha o teclado virtual da atividade, seja qual for a view com o foco
    public static void fechaTecladoVirtual_2(Context context, Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        fechaTecladoVirtual(context, view);
    }

    // Dá o foco à view e mostra o teclado virtual
    public static void mostraTecladoVirtual(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
