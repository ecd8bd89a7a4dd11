/*
 * Contract for producing the next Transition from drawable bounds and a viewport.
 */
package com.fenvetra.dukan.kbv;

import android.graphics.RectF;

public interface TransitionGenerator {
    Transition generateNextTransition(RectF drawableBounds, RectF viewport);
}
