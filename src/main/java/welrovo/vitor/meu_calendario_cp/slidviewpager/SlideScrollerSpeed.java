package welrovo.vitor.meu_calendario_cp.slidviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Makes every scroll started through either startScroll overload take a fixed 3000 ms, whatever
 * duration the caller asks for. The three constructors only forward to Scroller.
 */
public class SlideScrollerSpeed extends Scroller {
    /**
     * Duration in milliseconds given to Scroller; changing it changes every scroll this object
     * starts.
     */
    private int scrollerDuracao = 3000;

    public SlideScrollerSpeed(Context contexto) {
        super(contexto);
    }
    public SlideScrollerSpeed(Context contexto, Interpolator interpolador) {
        super(contexto, interpolador);
    }
    public SlideScrollerSpeed(Context contexto, Interpolator interpolador, boolean flivarAtivo) {
        super(contexto, interpolador, flivarAtivo);
    }



    /**
     * Scroller's four-argument version would apply its default duration, so it is sent to the
     * five-argument call; the third and fourth arguments reach Scroller as distances.
     */
    @Override
    public void startScroll(int iniciarX, int iniciarY, int duracaoX, int duracaoY) {
        // Use the fixed duration
        super.startScroll(iniciarX, iniciarY, duracaoX, duracaoY, scrollerDuracao);
    }

    /**
     * Covers callers that pass their own duration, so no call path escapes the fixed value.
     */
    @Override
    public void startScroll(int iniciarX, int iniciarY, int duracaoX, int duracaoY, int duracao) {
        // Ignore received duration, use fixed one
        super.startScroll(iniciarX, iniciarY, duracaoX, duracaoY, scrollerDuracao);
    }
}
