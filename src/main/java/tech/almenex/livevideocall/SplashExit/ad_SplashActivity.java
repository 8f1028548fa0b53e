/*
 * Shows a splash layout while a full-screen interstitial loads, and after six seconds opens the
 * starting screen and shows the ad if it is ready. Closing the ad starts another load, and
 * destroying the activity drops the pending delayed task.
 */
package tech.almenex.livevideocall.SplashExit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import tech.almenex.livevideocall.R;

public class ad_SplashActivity extends AppCompatActivity
{
	InterstitialAd mInterstitialAdMob;
	/**
	 * A no-argument Handler posts to the thread that created it, so the delayed task runs on the
	 * main thread.
	 */
	final Handler mHandler = new Handler();

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_splash_activity);
		// The ad is created first because loadAdmobAd calls loadAd on this field.
		mInterstitialAdMob = createAdmobFullAd();
		loadAdmobAd();
		// 6000 ms is how long the ad has to load; if it is not ready by then, the starting screen
		// opens without it.
		mHandler.postDelayed(new DelayedStartTask(), 6000L);
	}

	@Override
	protected void onDestroy()
	{
		// Leaving the splash early cancels the delayed start and its interstitial
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private InterstitialAd createAdmobFullAd()
	{
		InterstitialAd interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		interstitialAd.setAdListener(new AdListener()
		{

			@Override
			public void onAdLoaded()
			{
			}

			@Override
			public void onAdOpened()
			{
			}

			@Override
			public void onAdClosed()
			{
				// Preload the next interstitial once this one is dismissed
				loadAdmobAd();
			}
		});

		return interstitialAd;
	}

	private void loadAdmobAd()
	{
		final AdRequest request = new AdRequest.Builder()
				.build();
		mInterstitialAdMob.loadAd(request);
	}

	private void ShowGoogleInterstitial()
	{
		// When the ad has not loaded yet, nothing is shown.
		if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded())
			mInterstitialAdMob.show();
	}

	// Opens the starting screen after the splash delay and shows the interstitial if it is ready
	class DelayedStartTask implements Runnable
	{
		@Override
		public void run()
		{
			final Intent i = new Intent(ad_SplashActivity.this, ad_StartingActivity.class);
			startActivity(i);

			ShowGoogleInterstitial();

		}
	}

}
