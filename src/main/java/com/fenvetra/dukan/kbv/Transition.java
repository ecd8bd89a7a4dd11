/*
 * Moves the visible rectangle of an image from a source rectangle to a destination rectangle over
 * a fixed duration. getInterpolatedRect turns elapsed time into an eased fraction and blends each
 * edge linearly between the two rectangles. It writes the result into one reused RectF, so a
 * caller that keeps a result past the next call must copy it.
 */
package com.fenvetra.dukan.kbv;

import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * A move of the visible part of the image from one rectangle to another over a duration.
 */
public class Transition {
    private final RectF srcRect;
    private final RectF dstRect;
    private final RectF currentRect = new RectF();
    private final long duration;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public Transition(RectF srcRect, RectF dstRect, long duration) {
        this.srcRect = srcRect;
        this.dstRect = dstRect;
        this.duration = duration;
    }

    public RectF getDestinyRect() {
        return dstRect;
    }

    public long getDuration() {
        return duration;
    }

    public RectF getInterpolatedRect(long elapsedTime) {
        // Progress is capped at 1, so once the duration has passed the result stays equal to
        // dstRect. For example, 500 ms elapsed of 1000 gives 0.5, which the accelerate-decelerate
        // curve maps to 0.5, so each edge sits halfway.
        float t = interpolator.getInterpolation(Math.min((float) elapsedTime / duration, 1));
        currentRect.set(srcRect.left + t * (dstRect.left - srcRect.left),
                srcRect.top + t * (dstRect.top - srcRect.top),
                srcRect.right + t * (dstRect.right - srcRect.right),
                srcRect.bottom + t * (dstRect.bottom - srcRect.bottom));
        return currentRect;
    }
}
