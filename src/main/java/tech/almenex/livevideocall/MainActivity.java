/*
 * Home screen that either starts a call or opens a guide, and shows a full-screen interstitial ad
 * after each. onCreate builds one InterstitialAd and starts loading it; each time the ad is closed
 * the next one loads, so a later tap can show an ad again. startCall picks an even number from 0
 * to 50 and writes the clip URL into the static videoUrl, which CallActivity reads when it starts.
 */
package tech.almenex.livevideocall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {
    ImageView startButton;
    ImageView guide;
    private RelativeLayout rootLayout;
    InterstitialAd mInterstitialAdMob;

    /**
     * Written by startCall and read by CallActivity.onCreate; it is null until the first call is
     * started.
     */
    public static String videoUrl = null;

    /**
     * Where the clips are served from; startCall appends the clip's file name to it.
     */
    public static String videoHost = "http://203.0.113.10/vid/";


    /**
     * Returns a double in [0, 51), because Math.random() is in [0, 1); casting it to int yields 0
     * to 50.
     */
    static public double randomValue() {
        return Math.random() * (51 - 0) + 0;
    }


    // Picks a random even-numbered video and starts the call screen with it
    private void startCall() {
        // For example, 37.8 truncates to 37, which is odd, so startCall runs again; 42.1 gives 42,
        // and the URL ends in 42.mp4. Each try is even with chance 26 in 51, so the recursion
        // stops after about two calls on average.
        int rand = (int) randomValue();
        if (rand % 2 == 0) {
            videoUrl = videoHost + rand + ".mp4";
            Intent intent = new Intent(this, CallActivity.class);
            startActivity(intent);
            // The ad is shown after startActivity, so it opens on top of the new screen; if no ad
            // has finished loading, nothing is shown.
            ShowGoogleInterstitial();
        } else startCall();
    }

    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Loading again on close keeps one ad ready for the next tap.
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {

            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());

    }

    private void ShowGoogleInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        startButton = findViewById(R.id.btn_start);
        guide = findViewById(R.id.guide);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCall();
            }
        });

        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, NineActivity.class);
                startActivity(intent);
                ShowGoogleInterstitial();
            }
        });

    }


}
