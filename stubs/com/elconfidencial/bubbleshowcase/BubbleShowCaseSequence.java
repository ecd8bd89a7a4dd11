// Stand-in for the BubbleShowCase library (not served): shows its bubbles one after another,
// each once the one before is closed; see README.
package com.elconfidencial.bubbleshowcase;

import java.util.ArrayList;
import java.util.List;

public class BubbleShowCaseSequence {
    private final List<BubbleShowCaseBuilder> builders = new ArrayList<>();

    public BubbleShowCaseSequence addShowCase(BubbleShowCaseBuilder builder) {
        builders.add(builder);
        return this;
    }

    public void show() {
        show(0);
    }

    private void show(final int index) {
        if (index < builders.size()) {
            new BubbleShowCase(builders.get(index), new Runnable() {
                @Override
                public void run() {
                    show(index + 1);
                }
            });
        }
    }
}
