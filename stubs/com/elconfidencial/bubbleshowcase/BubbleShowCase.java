// Stand-in for the BubbleShowCase library (not served): a bubble with image, title, description
// and close button, shown over the activity just below its target view; see README.
package com.elconfidencial.bubbleshowcase;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BubbleShowCase extends LinearLayout {
    /**
     * Only TOP exists in this stub, while the library's enum also has BOTTOM, LEFT and RIGHT.
     */
    public enum ArrowPosition { TOP }

    BubbleShowCase(final BubbleShowCaseBuilder builder, final Runnable onClose) {
        super(builder.activity);
        setOrientation(VERTICAL);
        setPadding(24, 24, 24, 24);
        setBackgroundColor(builder.backgroundColor);
        ImageView close = new ImageView(getContext());
        close.setImageDrawable(builder.closeActionImage);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        addView(close, closeParams);
        ImageView image = new ImageView(getContext());
        image.setImageDrawable(builder.image);
        addView(image);
        addView(text(builder.title, builder.titleTextSize, builder.textColor));
        addView(text(builder.description, builder.descriptionTextSize, builder.textColor));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(BubbleShowCase.this);
                onClose.run();
            }
        });
        final ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        builder.targetView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                builder.targetView.getLocationInWindow(location);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = location[1] + builder.targetView.getHeight();
                decor.addView(BubbleShowCase.this, params);
            }
        });
    }

    private TextView text(String value, int size, int color) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(size);
        view.setTextColor(color);
        return view;
    }
}
