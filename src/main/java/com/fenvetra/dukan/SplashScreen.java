/*
 * Shows a splash background and an animated logo, then after three seconds opens either the intro
 * or the main screen and finishes itself. The timer task runs on the timer's own thread, so it
 * posts the switch to the UI thread; onDestroy cancels the timer so that no switch fires after the
 * screen is gone.
 */
package com.fenvetra.dukan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.fenvetra.dukan.kbv.KenBurnsView;
import com.fenvetra.dukan.util.UserStatus;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends AppCompatActivity {

    private KenBurnsView mKenBurns;
    ImageView mLogo;
    Timer timer = new Timer();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mKenBurns = (KenBurnsView) findViewById(R.id.ken_burns_images);

        mLogo = findViewById(R.id.ic_image);
        mKenBurns.setImageResource(R.drawable.back);
        animateLogo();

        // Delay of 3000 ms; the logo animation ends at 500 + 1200 = 1700 ms, well before the
        // switch.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nextActivity();
                    }
                });
            }
        },3000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops the pending task if it has not yet run.
        timer.cancel();
    }
    public void nextActivity(){
        // A first-run value of 1 from UserStatus selects the intro; setFirst is called only on
        // that path, and it still runs after finish because finish only marks the activity to
        // close.
        if (UserStatus.getFirst(this)==1){
            startActivity(new Intent(this,IntroActivity.class));
            // Called right after startActivity so the enter and exit animations apply to this
            // switch.
            overridePendingTransition(R.anim.enter,R.anim.exit);
            finish();
            UserStatus.setFirst(this);
        }else {
            startActivity(new Intent(this,MainActivity.class));
            overridePendingTransition(R.anim.enter,R.anim.exit);
            finish();
        }
    }
    private void animateLogo(){
        // The logo shrinks from five times its size to normal while fading in, with all three
        // animators sharing 1200 ms and the same easing.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mLogo, "scaleX",5f, 1f);
        scaleXAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleXAnim.setDuration(1200);

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mLogo, "scaleY", 5f, 1f);
        scaleYAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleYAnim.setDuration(1200);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mLogo, "alpha", 0f, 1f);
        alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnim.setDuration(1200);

        AnimatorSet s=new AnimatorSet();
        s.play(scaleXAnim).with(scaleYAnim).with(alphaAnim);
        // The 500 ms delay lets the screen appear before the logo starts to move.
        s.setStartDelay(500);
        s.start();
    }
}
