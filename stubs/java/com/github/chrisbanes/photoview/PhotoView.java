package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

// Substituto da PhotoView (com.github.chrisbanes:PhotoView): ImageView com zoom por gesto de pinça e rotação.
public class PhotoView extends AppCompatImageView {

    // zoom e rotação, aplicados sobre a imagem já ajustada à vista; voltam ao inicio com cada imagem nova
    private final Matrix matrizUtilizador = new Matrix();
    private final ScaleGestureDetector detetorEscala;
    private Drawable imagemAtual;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detetorEscala = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrizUtilizador.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void setRotationBy(float graus) {
        matrizUtilizador.postRotate(graus, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detetorEscala.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != imagemAtual) {
            imagemAtual = getDrawable();
            matrizUtilizador.reset();
        }
        canvas.save();
        canvas.concat(matrizUtilizador);
        super.onDraw(canvas);
        canvas.restore();
    }
}
