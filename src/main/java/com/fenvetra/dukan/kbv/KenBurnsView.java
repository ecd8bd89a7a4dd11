/*
 * Each frame sets the image matrix from the current transition's rectangle at the elapsed time and
 * then asks for another frame, so the animation runs as long as a drawable is set and the view has
 * a size. When a transition's time is used up, or the size changes, the generator supplies a new
 * one.
 */
package com.fenvetra.dukan.kbv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that slowly pans and zooms its image, one transition after another.
 */
public class KenBurnsView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final RectF viewport = new RectF();
    private final RectF drawableRect = new RectF();
    private final TransitionGenerator generator = new RandomTransitionGenerator();
    private Transition currentTrans;
    private long elapsedTime;
    private long lastFrameTime;

    public KenBurnsView(Context context) {
        this(context, null);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewport.set(0, 0, w, h);
        // Dropping the transition makes the next draw request one fitted to the new viewport.
        currentTrans = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null && !viewport.isEmpty()) {
            drawableRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            long now = SystemClock.uptimeMillis();
            // A new transition starts at zero; lastFrameTime then anchors the time added on each
            // later frame.
            if (currentTrans == null || elapsedTime >= currentTrans.getDuration()) {
                currentTrans = generator.generateNextTransition(drawableRect, viewport);
                elapsedTime = 0;
            } else {
                elapsedTime += now - lastFrameTime;
            }
            lastFrameTime = now;
            RectF rect = currentTrans.getInterpolatedRect(elapsedTime);
            // The larger ratio makes the rectangle fill the view: a 1080 by 1920 view over a 540
            // by 960 rectangle gives scale 2, after the image is shifted by -left, -top so the
            // rectangle's corner sits at the origin.
            float scale = Math.max(viewport.width() / rect.width(), viewport.height() / rect.height());
            matrix.setTranslate(-rect.left, -rect.top);
            matrix.postScale(scale, scale);
            setImageMatrix(matrix);
            postInvalidateOnAnimation();
        }
        super.onDraw(canvas);
    }
}
