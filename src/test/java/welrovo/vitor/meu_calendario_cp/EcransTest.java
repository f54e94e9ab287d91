/*
 * Walks the app by touch on a 360 by 740 dp xxhdpi phone, starting from an activated user. First
 * the main screen is checked. Then, for each visible drawer row, the drawer is opened through the
 * toolbar's navigation button if it is closed, the row is scrolled into view and touched, and
 * whatever the touch opened is checked. Problems go into faltas instead of failing at once, so a
 * single run reports every one of them. mede lays windows out, toca sends a tap after checking its
 * target with tocada, which mirrors how a touch is handed down the views, and verifica walks the
 * view tree checking size, position and cover.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the start: the first screen, the navigation drawer
 * and what each of its rows opens. Fails on a control or text that is 0 px, off the screen or not reached by a touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class EcransTest {

    /**
     * Collected across the whole walk by toca and verifica; the final assertion joins the entries
     * with newlines and fails if there is any.
     */
    private final List<String> faltas = new ArrayList<>();

    @Test
    public void caminhoDesdeOArranqueCabeNoEcra() throws Exception {
        // Order matters: WorkManager and the activated user are put in place before arranca starts
        // the screens.
        ApoioTestes.iniciaWorkManager();
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = ApoioTestes.arranca();
        View decor = main.getWindow().getDecorView();
        verifica("principal", decor);
        androidx.drawerlayout.widget.DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // The title row of the drawer. Its parent holds all the rows, and that parent's parent is
        // the ScrollView cast in the loop.
        View titulo = ApoioTestes.gaveta(main, R.id.linearLayoutNavgViewTitulo);
        ViewGroup linhas = (ViewGroup) titulo.getParent();
        for (int i = 0; i < linhas.getChildCount(); i++) {
            View linha = linhas.getChildAt(i);
            // The title itself and hidden rows are not touched.
            if (linha == titulo || linha.getVisibility() != View.VISIBLE) continue;
            // The row's id entry name labels messages and the PNG files of what it opens.
            String nome = main.getResources().getResourceEntryName(linha.getId());
            // A row's touch may have closed the drawer, so the drawer is reopened before each row
            // instead of once.
            if (!drawer.isDrawerOpen(android.view.Gravity.START)) {
                toca(decor, botaoNavegacao(main.findViewById(R.id.toolbar)), "menu");
                mede(decor);
                // what the open drawer covers is out of reach on purpose: only the drawer is checked
                verifica("gaveta", decor, (View) linhas.getParent(), false);
            }
            ((ScrollView) linhas.getParent()).scrollTo(0, linha.getTop());
            // A layout pass after scrollTo, so that toca reads positions that include the scroll.
            mede(decor);
            toca(decor, linha, nome);
            segue(nome);
        }
        assertTrue(String.join("\n", faltas), faltas.isEmpty());
    }

    /**
     * Takes the first ImageButton child of the toolbar as the navigation button, and fails the
     * test when there is none.
     */
    private static View botaoNavegacao(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("a barra não tem botão de navegação");
    }

    /** What a touch opened: the started screen or the shown dialog is laid out, checked and closed. */
    private void segue(String nome) throws Exception {
        // Lets the click handlers run, so any started activity or shown dialog is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Intents without a component are dropped until one names a class or the queue is empty.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent != null) {
            // The activity is rebuilt from the class named in the intent and taken through its
            // full setup, the way a real start would do it.
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            String ecra = nome + "->" + a.getClass().getSimpleName();
            mede(a.getWindow().getDecorView());
            verifica(ecra, a.getWindow().getDecorView());
            // Drawn to, for example, target/ecras/rowName->SomeActivity.png.
            ApoioTestes.grava(a.getWindow().getDecorView(), new File("target/ecras/" + ecra + ".png"));
            // Finished so that the next row is touched from the main screen again.
            a.finish();
        }
        // getShownDialogs also lists dialogs shown earlier, so only those still showing are
        // checked and dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            View dd = d.getWindow().getDecorView();
            mede(dd);
            verifica(nome + "->dialogo", dd);
            ApoioTestes.grava(dd, new File("target/ecras/" + nome + "-dialogo.png"));
            d.dismiss();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the window out at the screen's size (a dialog's window no larger than its content). */
    private static void mede(View decor) {
        android.util.DisplayMetrics m = decor.getResources().getDisplayMetrics();
        // A window whose params ask for WRAP_CONTENT height is treated as a dialog and gets
        // AT_MOST, so it takes its content's height. At w360dp-h740dp-xxhdpi (density 3) the
        // screen is 1080 by 2220 px.
        boolean dialogo = decor.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                && ((android.view.WindowManager.LayoutParams) decor.getLayoutParams()).height == ViewGroup.LayoutParams.WRAP_CONTENT;
        decor.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(m.heightPixels, dialogo ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        // Laid out at the measured size, so a dialog's decor ends up as tall as its content and
        // not as tall as the screen.
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the view at its centre through the window, after checking that the touch lands on it. */
    private void toca(View raiz, View alvo, String nome) {
        int[] p = posicao(raiz, alvo);
        // The centre relative to the root: a view at 100,200 that is 300 by 60 px is tapped at
        // 250,230.
        float x = p[0] + alvo.getWidth() / 2f, y = p[1] + alvo.getHeight() / 2f;
        View tocada = tocada(raiz, x, y);
        // A miss is recorded, but the tap is still sent, so the walk goes on.
        if (alvo.getWidth() == 0 || alvo.getHeight() == 0 || !chega(tocada, alvo)) {
            faltas.add(nome + ": o toque em " + (int) x + "," + (int) y + " não chega (" + descreve(tocada) + ")");
        }
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart make a single tap.
        MotionEvent baixo = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent cima = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        raiz.dispatchTouchEvent(baixo);
        raiz.dispatchTouchEvent(cima);
        // A drawer slides on draw passes (computeScroll): draw frames until it settles.
        android.graphics.Canvas tela = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 40 frames of 20 ms give the slide 800 ms of looper time.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            raiz.draw(tela);
        }
    }

    /** The top clickable view under the point, as the window would hand a touch on. */
    private static View tocada(View v, float x, float y) {
        // x and y are in v's own coordinates; a point outside v's bounds, or a view that is not
        // visible, yields null.
        if (v.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are searched from last to first, because later children draw on top and
            // receive the touch first.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                // Moves into the child's coordinates: the parent's scroll is added and the child's
                // offset subtracted. In a ScrollView scrolled by 500 px, a point at y 100 lands at
                // y 600 in a child whose top is 0.
                View t = tocada(c, x + g.getScrollX() - c.getLeft(), y + g.getScrollY() - c.getTop());
                if (t != null) return t;
            }
        }
        // A view that takes no click returns null, so the search goes on to its earlier siblings
        // and then to its parent.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    /** Where the view lies in the window of {@code raiz}. */
    private static int[] posicao(View raiz, View v) {
        int[] r = new int[2], a = new int[2];
        raiz.getLocationOnScreen(r);
        v.getLocationOnScreen(a);
        // The difference of the two screen locations gives the view's position inside the root's
        // window.
        return new int[] {a[0] - r[0], a[1] - r[1]};
    }

    /** A touch that the window handed to {@code tocada} reaches the control (or the row that holds it). */
    private static boolean chega(View tocada, View alvo) {
        // Either direction counts: the touched view may lie inside the target, or the target may
        // lie inside the touched view, such as a row that handles the click for its control.
        return tocada != null && (dentro(tocada, alvo) || dentro(alvo, tocada));
    }

    private static boolean dentro(View v, View pai) {
        // Climbs the parents until one is not a View, which happens at the top of a window.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == pai) return true;
        }
        return false;
    }

    private static String descreve(View v) {
        if (v == null) return "nada";
        String n = v.getClass().getSimpleName();
        if (v.getId() != View.NO_ID) {
            // getResourceEntryName throws Resources.NotFoundException for an id that has no
            // resource entry; the class name alone is kept then.
            try {
                n += "#" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                // id sem nome
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) n += " '" + ((TextView) v).getText() + "'";
        return n;
    }

    /** Every shown view of the app that holds a word, an image or a control is larger than 0 px and on the screen. */
    private void verifica(String ecra, View raiz) {
        verifica(ecra, raiz, raiz, false);
    }

    private void verifica(String ecra, View raiz, View v, boolean rola) {
        if (v.getVisibility() != View.VISIBLE) return;
        // The top byte of an id is the package id; 0x7f marks the app's own ids, so framework
        // views are skipped.
        boolean doApp = v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f;
        // Content means a non-empty text, an image with a drawable, or a clickable view that is
        // not a group.
        boolean conteudo = v instanceof TextView && ((TextView) v).getText().length() > 0
                || v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null
                || !(v instanceof ViewGroup) && v.isClickable();
        if (doApp && conteudo) {
            int[] p = posicao(raiz, v);
            int x = p[0], y = p[1];
            // Zero size is checked even inside scrolling containers, while the off-screen and
            // cover checks apply only outside them.
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faltas.add(ecra + ": " + descreve(v) + " tem " + v.getWidth() + "x" + v.getHeight() + " px");
            } else if (!rola && (x < 0 || y < 0 || x + v.getWidth() > raiz.getWidth() || y + v.getHeight() > raiz.getHeight())) {
                faltas.add(ecra + ": " + descreve(v) + " fora do ecrã em " + x + "," + y + " " + v.getWidth() + "x" + v.getHeight());
            } else if (!rola && v.isClickable()) {
                // Cover is tested at the centre, the same point that toca would tap.
                View t = tocada(raiz, x + v.getWidth() / 2f, y + v.getHeight() / 2f);
                if (!chega(t, v)) faltas.add(ecra + ": " + descreve(v) + " tapado por " + descreve(t));
            }
        }
        if (v instanceof ViewGroup) {
            // Once inside a scrolling container, every descendant skips the position checks,
            // because it can be scrolled into view.
            boolean rolaDentro = rola || v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof AbsListView
                    || v instanceof androidx.core.widget.NestedScrollView || v instanceof androidx.recyclerview.widget.RecyclerView
                    || v instanceof androidx.viewpager.widget.ViewPager;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) verifica(ecra, raiz, ((ViewGroup) v).getChildAt(i), rolaDentro);
        }
    }
}
