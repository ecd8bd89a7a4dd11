/*
 * Shows the intro as a swipeable carousel of text pages, one per entry of the intro_slides string
 * array, and leaves for the main screen when the start button is pressed. The pager asks its
 * adapter for pages only as they near the screen, so each TextView is built in instantiateItem and
 * removed again in destroyItem rather than all being made at once.
 */
package com.fenvetra.dukan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.dukan.intro.CarouselEffectTransformer;

public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        final String[] slides = getResources().getStringArray(R.array.intro_slides);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // false keeps the normal drawing order of pages while the transformer moves them during a
        // scroll.
        viewPager.setPageTransformer(false, new CarouselEffectTransformer(this));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The identity check works because instantiateItem returns the TextView itself as
                // the page key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView slide = new TextView(IntroActivity.this);
                slide.setText(slides[position]);
                slide.setTextSize(22);
                slide.setGravity(Gravity.CENTER);
                slide.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                slide.setTextColor(Color.WHITE);
                container.addView(slide);
                return slide;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntroActivity.this, MainActivity.class));
                // Finishing takes the intro off the back stack, so Back from the main screen does
                // not return here.
                finish();
            }
        });
    }
}
