/*
 * Shows a full-screen animated logo for two seconds, then opens the login screen or the main
 * screen depending on saved sign-in data. It finishes itself, so back does not return here. A
 * Handler on the main thread runs the delayed step, and onDestroy clears it so the redirect cannot
 * fire after the screen is gone.
 */
package com.lanvalio.upchar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanvalio.upchar.R;

public class SplashScreen extends AppCompatActivity {
    //    Animation for Logo
    Animation upchaarlogo;
    // Animation for Layout
    Animation up, left, right, bottom;

    ImageView ivUpcharLogo;
    LinearLayout middleLinearLayout, bottomLinearLayout, upperLinearLayout;
    /**
     * Delay in milliseconds before the redirect runs.
     */
    private static int Splash_Time_Out = 2000;
    private ProgressBar loadProgress;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // below three lines are used to get full screen mode
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with the no-title request above, this hides the title and status bar. Both come
        // before setContentView, which Android requires for window features.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);
        ivUpcharLogo = findViewById(R.id.iv_upcharlogo);
        loadProgress = findViewById(R.id.progressBar);
//        logo animation
        upchaarlogo = AnimationUtils.loadAnimation(this, R.anim.splash_animation);
        ivUpcharLogo.startAnimation(upchaarlogo);
/*        This is to Retrieve data using Shared Preferences
        All saved information is loading in sharedPreferences*/
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
//        getting data from saveData
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Login is chosen only when all three keys are missing or empty. Any one non-empty
                // value, for example a saved fbUserName with no name, sends the user to the main
                // screen.
                if  (sharedPreferences.getString("name", "").equalsIgnoreCase("") && sharedPreferences.getString("googleLogin", "").equalsIgnoreCase("") && sharedPreferences.getString("fbUserName", "").equalsIgnoreCase("")) {
                    Intent homeIntent = new Intent(SplashScreen.this, LoginScreenActivtiy.class);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(homeIntent);
                    finish();
                    loadProgress.setVisibility(View.GONE);
                } else {
                    Intent homeIntent = new Intent(SplashScreen.this, MainScreenActivity.class);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(homeIntent);
                    finish();
                    loadProgress.setVisibility(View.GONE);
                }
//                This method will be executed once the timer is over

            }
        }, Splash_Time_Out);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, so leaving during the two-second wait does
        // not start the next screen afterwards.
        handler.removeCallbacksAndMessages(null);
    }

}
