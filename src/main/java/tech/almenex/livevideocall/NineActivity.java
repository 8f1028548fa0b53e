/*
 * Grid of eleven cards, each of which opens TenthActivity for one entry and shows an interstitial
 * ad. A tap writes the card's zero-based index into the static selectedIndex before starting
 * TenthActivity, which reads that field in its onCreate to pick the title and image. Cards card1
 * through card11 map to indices 0 through 10. The ad object is built and loaded in onCreate and
 * reloaded each time it is closed, as in MainActivity.
 */
package tech.almenex.livevideocall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class NineActivity extends AppCompatActivity {
    ImageView card1Image;
    ImageView card2Image;
    ImageView card3Image;
    ImageView card4Image;
    ImageView card5Image;
    ImageView card6Image;
    ImageView card7Image;
    ImageView card8Image;
    ImageView card9Image;
    ImageView card10Image;
    ImageView card11Image;
    InterstitialAd mInterstitialAdMob;

    /**
     * Passed to TenthActivity through this static field rather than an Intent extra, so it must be
     * set before startActivity and stay within 0 to 10, the size of TenthActivity's arrays. It
     * keeps its last value between visits.
     */
    public static int selectedIndex = 0;
    ImageView ivback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.third);
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back button and returns to the screen
                // that opened this one.
                onBackPressed();
            }
        });

        card1Image = findViewById(R.id.card1);
        card2Image = findViewById(R.id.card2);
        card3Image = findViewById(R.id.card3);
        card4Image = findViewById(R.id.card4);
        card5Image = findViewById(R.id.card5);
        card6Image = findViewById(R.id.card6);
        card7Image = findViewById(R.id.card7);
        card8Image = findViewById(R.id.card8);
        card9Image = findViewById(R.id.card9);
        card11Image = findViewById(R.id.card11);

        // card10 is looked up after card11; the order has no effect, because every lookup finishes
        // before any listener is attached.
        card10Image = findViewById(R.id.card10);

        // Cards 1 to 3, 10 and 11 use named listener classes, while cards 4 to 9 use lambdas; both
        // forms set the index, start TenthActivity and try to show the ad, in that order.
        card1Image.setOnClickListener(new Card1Listener());
        card2Image.setOnClickListener(new Card2Listener());
        card3Image.setOnClickListener(new Card3Listener());
        card4Image.setOnClickListener(v -> {
            selectedIndex = 3;
            // The application context only supplies the package for the component name; the
            // activity's own startActivity launches the screen.
            startActivity(new Intent(getApplicationContext(), TenthActivity.class));
            ShowGoogleInterstitial();

        });
        card5Image.setOnClickListener(v -> {
            selectedIndex = 4;
            startActivity(new Intent(getApplicationContext(), TenthActivity.class));
            ShowGoogleInterstitial();
        });
        card6Image.setOnClickListener(v -> {
            selectedIndex = 5;
            startActivity(new Intent(getApplicationContext(), TenthActivity.class));
            ShowGoogleInterstitial();
        });
        card7Image.setOnClickListener(view -> {
            selectedIndex = 6;
            startActivity(new Intent(getApplicationContext(), TenthActivity.class));
            ShowGoogleInterstitial();

        });

        card8Image.setOnClickListener(v -> {
            selectedIndex = 7;
            startActivity(new Intent(getApplicationContext(), TenthActivity.class));
            ShowGoogleInterstitial();

        });

        card9Image.setOnClickListener(v -> {
            selectedIndex = 8;
            startActivity(new Intent(getApplicationContext(), TenthActivity.class));
            ShowGoogleInterstitial();

        });
        card10Image.setOnClickListener(new Card10Listener());
        card11Image.setOnClickListener(new Card11Listener());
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
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {

            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        // Each call sends a fresh request; it runs once from onCreate and again from each
        // onAdClosed.
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());

    }

    private void ShowGoogleInterstitial() {
        // Showing is skipped while the next ad is still loading, so a quick second tap opens
        // TenthActivity with no ad.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * The named listeners are inner classes so they can call the activity's startActivity and
     * ShowGoogleInterstitial.
     */
    class Card1Listener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            NineActivity.selectedIndex = 0;
            startActivity(new Intent(getApplicationContext(), TenthActivity.class));
            ShowGoogleInterstitial();

        }
    }

    class Card2Listener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            NineActivity.selectedIndex = 1;

            startActivity(new Intent(getApplicationContext(), TenthActivity.class));
            ShowGoogleInterstitial();
        }
    }

    class Card3Listener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            NineActivity.selectedIndex = 2;
            startActivity(new Intent(getApplicationContext(), TenthActivity.class));
            ShowGoogleInterstitial();

        }
    }

    class Card10Listener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            NineActivity.selectedIndex = 9;
            startActivity(new Intent(getApplicationContext(), TenthActivity.class));
            ShowGoogleInterstitial();

        }
    }

    class Card11Listener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // Index 10 is the last slot of TenthActivity's title and image arrays.
            NineActivity.selectedIndex = 10;
            startActivity(new Intent(getApplicationContext(), TenthActivity.class));
            ShowGoogleInterstitial();

        }
    }
}
