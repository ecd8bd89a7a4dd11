// Stand-in for the BubbleShowCase library (not served): collects one bubble's settings; see README.
package com.elconfidencial.bubbleshowcase;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

public class BubbleShowCaseBuilder {
    final Activity activity;
    String title, description;
    int backgroundColor, textColor, titleTextSize, descriptionTextSize;
    Drawable image, closeActionImage;
    View targetView;

    public BubbleShowCaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public BubbleShowCaseBuilder title(String title) {
        this.title = title;
        return this;
    }

    public BubbleShowCaseBuilder description(String description) {
        this.description = description;
        return this;
    }

    /**
     * This stub ignores the position and draws no arrow; the library's builder uses it to place
     * the bubble's arrow.
     */
    public BubbleShowCaseBuilder arrowPosition(BubbleShowCase.ArrowPosition position) {
        return this;
    }

    public BubbleShowCaseBuilder backgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public BubbleShowCaseBuilder textColor(int color) {
        textColor = color;
        return this;
    }

    public BubbleShowCaseBuilder titleTextSize(int size) {
        titleTextSize = size;
        return this;
    }

    public BubbleShowCaseBuilder descriptionTextSize(int size) {
        descriptionTextSize = size;
        return this;
    }

    public BubbleShowCaseBuilder image(Drawable image) {
        this.image = image;
        return this;
    }

    public BubbleShowCaseBuilder closeActionImage(Drawable image) {
        closeActionImage = image;
        return this;
    }

    public BubbleShowCaseBuilder targetView(View view) {
        targetView = view;
        return this;
    }
}
