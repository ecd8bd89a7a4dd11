package com.fenvetra.dukan.intro;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

public class CarouselEffectTransformer implements ViewPager.PageTransformer {
    private int maxTranslateOffsetX;
    private ViewPager viewPager;

    public CarouselEffectTransformer(Context context) {
        //the translated value for adjacent pages
        this.maxTranslateOffsetX = dp2px(context, 180);
    }


    /**
     * Pages get smaller and flatter the farther their center is from the pager's center.
     */
    @Override
    public void transformPage(View view, float pos) {
        // The pager is cached from the first page's parent, so each page's direct parent must be
        // the ViewPager.
        if (viewPager == null) {
            viewPager = (ViewPager) view.getParent();
        }
        //the left position of this page on screen
        int leftInScreen = view.getLeft() - viewPager.getScrollX();
        //the center x position of this page on screen
        int centerXInViewPager = leftInScreen + view.getMeasuredWidth() / 2;
        //the x offset of the center position in the whole viewpager.
        int offsetX = centerXInViewPager - viewPager.getMeasuredWidth() / 2;
        //the progress from screen left to screen right.（从屏幕左边到右边 滑动的百分比）
        float offsetRate = (float) offsetX * 0.05f / viewPager.getMeasuredWidth();
        // One full pager width off center gives offsetRate 0.05, a scale of 0.95, and a shift of
        // 0.05 × maxTranslateOffsetX back toward the center.
        float scaleFactor = 1 - Math.abs(offsetRate);
        // This only fails when the center is at least twenty pager widths away.
        if (scaleFactor > 0) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            //shift side pages toward the center
            view.setTranslationX(-maxTranslateOffsetX * offsetRate);
        }
        //adjust side view 's elevation
        ViewCompat.setElevation(view, scaleFactor);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 180 dp at density
     * 2.0 is 360 px.
     */
    private int dp2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
