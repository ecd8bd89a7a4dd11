/*
 * generateNextTransition decides where the next move starts and generateRandomRect builds each
 * rectangle; between calls the generator keeps its last transition and drawable bounds to decide
 * whether to continue from there.
 */
package com.fenvetra.dukan.kbv;

import android.graphics.RectF;

import java.util.Random;

/**
 * Picks each next rectangle at random inside the drawable, with the viewport's aspect ratio,
 * starting where the last transition ended while the drawable and viewport stay the same.
 */
public class RandomTransitionGenerator implements TransitionGenerator {
    public static final long DEFAULT_TRANSITION_DURATION = 10000;
    private static final float MIN_RECT_FACTOR = 0.75f;

    private final Random random = new Random();
    private Transition lastGenTrans;
    private RectF lastDrawableBounds;

    @Override
    public Transition generateNextTransition(RectF drawableBounds, RectF viewport) {
        RectF srcRect;
        if (lastGenTrans != null && drawableBounds.equals(lastDrawableBounds)
                && MathUtils.haveSameAspectRatio(lastGenTrans.getDestinyRect(), viewport)) {
            srcRect = lastGenTrans.getDestinyRect();
        } else {
            srcRect = generateRandomRect(drawableBounds, viewport);
        }
        // Copied because KenBurnsView passes its drawableRect, which it overwrites each frame;
        // keeping the reference would make the equality check always true.
        lastDrawableBounds = new RectF(drawableBounds);
        lastGenTrans = new Transition(srcRect, generateRandomRect(drawableBounds, viewport), DEFAULT_TRANSITION_DURATION);
        return lastGenTrans;
    }

    private RectF generateRandomRect(RectF drawableBounds, RectF viewport) {
        float viewportRatio = MathUtils.getRectRatio(viewport);
        float width, height;
        // The base is the largest rectangle with the viewport's ratio that fits the drawable: full
        // height when the drawable is relatively wider, full width otherwise.
        if (MathUtils.getRectRatio(drawableBounds) > viewportRatio) {
            height = drawableBounds.height();
            width = height * viewportRatio;
        } else {
            width = drawableBounds.width();
            height = width / viewportRatio;
        }
        // factor lies in [0.75, 1), so factor 0.8 turns a 500 by 1000 base into 400 by 800.
        float factor = MIN_RECT_FACTOR + random.nextFloat() * (1 - MIN_RECT_FACTOR);
        width *= factor;
        height *= factor;
        // Offsets are drawn from the spare width and height, keeping the rectangle inside the
        // drawable.
        float left = random.nextFloat() * (drawableBounds.width() - width);
        float top = random.nextFloat() * (drawableBounds.height() - height);
        return new RectF(left, top, left + width, top + height);
    }
}
