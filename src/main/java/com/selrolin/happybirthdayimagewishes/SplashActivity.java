package com.selrolin.happybirthdayimagewishes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Splash screen that waits five seconds, then opens the main screen and shows the interstitial
 * only if it has loaded by then.
 */
public class SplashActivity extends AppCompatActivity implements MaxAdListener {

    private Timer waitTimer;
    private MaxInterstitialAd interstitialAd;
    private int retryAttempt;
    private boolean interstitialCanceled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //interstitial ad
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );

        createInterstitialAd();

            // Open the main screen after five seconds
            waitTimer = new Timer();
            // A single-shot delay that runs on the Timer's own background thread, not the UI
            // thread.
            waitTimer.schedule(new WaitTask(), 5000);

    }

    /** Leaving the screen, e.g. with back, stops the wait so the main screen does not open. */
    @Override
    protected void onStop() {
        super.onStop();
        waitTimer.cancel();
    }

    /** Coming back to the screen starts the five-second wait again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        waitTimer = new Timer();
        waitTimer.schedule(new WaitTask(), 5000);
    }

    class WaitTask extends TimerTask {
        public void run() {
            // When the task is over, we should set the flag to true
            interstitialCanceled = true;

            // Activities must be started on the UI thread, not the timer thread
            runOnUiThread(new StartMainTask());
        }
    }

    class StartMainTask implements Runnable {
        @Override
        public void run() {
            // In this method, a new main screen becomes active and a loading screen is destroyed.
            startMainActivity();
        }
    }

    /**
     * Whether the ad shows depends only on whether it is ready at the five-second mark. A slower
     * load is never shown here.
     */
    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }



    void createInterstitialAd() {
        interstitialAd = new MaxInterstitialAd("81830231024767d9", this);
        interstitialAd.setListener( this);
        interstitialAd.loadAd();
    }



    @Override
    public void onAdLoaded(final MaxAd ad) { retryAttempt = 0; }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        retryAttempt++;
        // Same backoff as the main screen: 2, 4, 8, 16, 32 s, then 64 s per attempt until a load
        // succeeds or the screen is destroyed.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) interstitialAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {}

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { interstitialAd.loadAd(); }

    /**
     * Reloads after dismissal because an interstitial can be shown only once per load.
     */
    @Override
    public void onAdHidden(final MaxAd ad) { interstitialAd.loadAd(); }

    @Override
    public void onAdClicked(final MaxAd ad) {}
}
