/*
 * Wraps the MoPub SDK to load a banner into the activity's ad view and to load and show
 * full-screen interstitials. Each load call checks sdkReady: if the SDK is not initialized yet, it
 * sets a pending flag and starts initialization, and the initialization listener later performs
 * whichever loads were pending. The context passed in must be an Activity, because it is cast for
 * the view lookup and for interstitial creation. maybeLoadInterstitial throttles requests with a
 * counter shared by all instances, and showIfReady alternates between showing and reloading.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.syvarix.tamil.chitrasongs.R;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class AdManager implements MoPubInterstitial.InterstitialAdListener {
    public AdManager(Context context, String adKey) {
        this.context = context;
        this.adKey = adKey;
    }

    private Context context;
    private MoPubView bannerView;
    private MoPubInterstitial interstitial;
    private String adKey;
    private boolean interstitialLoaded = false;
    private boolean interstitialShowing = false;
    /**
     * Static, so the every-third-call count is shared by all AdManager instances.
     */
    private static int adRequestCount = 0;
    /**
     * sdkReady gates every load, and the two pending flags record loads requested before
     * initialization finished so that the listener can run them.
     */
    private boolean sdkReady = false;
    private boolean bannerPending = false;
    private boolean interstitialPending = false;
    
    /**
     * Runs the deferred loads once initialization finishes and clears each pending flag, so each
     * early request is served once.
     */
    private SdkInitializationListener createSdkListener () {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                sdkReady = true;
                if (interstitialPending) {
                    interstitial = new MoPubInterstitial((Activity)context, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
                    interstitial.setInterstitialAdListener(AdManager.this);
                    interstitial.load();
                    interstitialPending = false;
                }

                if (bannerPending) {
                    bannerView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
                    bannerView.loadAd();
                    bannerPending = false;
                }
            }
        };
    }

    /**
     * Legitimate interest is disallowed in the configuration; each load made while the SDK is not
     * ready calls initializeSdk again with a new listener.
     */
    private void initSdk (String adUnit) {
        SdkConfiguration config = new SdkConfiguration.Builder(adUnit)
            .withLegitimateInterestAllowed(false)
            .build();
        MoPub.initializeSdk(context, config, createSdkListener());
    }

    public void loadBanner() {
        // The view is looked up before the readiness check so that the deferred path in the
        // listener has a view to load into.
        bannerView = ((Activity)context).findViewById(R.id.adsView);
        if (sdkReady) {
            bannerView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
            bannerView.loadAd();
        } else {
            bannerPending = true;
            initSdk("YOUR_MOPUB_BANNER_AD_UNIT_ID");
        }
    }

    public void loadInterstitial() {
        if (sdkReady) {
            // A replaced interstitial is destroyed so that it and its listener are released.
            if (interstitial != null) {
                interstitial.destroy();
            }
            interstitial = new MoPubInterstitial((Activity)context, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
            interstitial.setInterstitialAdListener(this);
            interstitial.load();
        } else {
            interstitialPending = true;
            initSdk("YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
        }
    }

    /**
     * With no interstitial yet, this starts a load and retries the show after 3000 ms on a Handler
     * tied to the calling thread's looper.
     */
    public void showInterstitial() {
        if (interstitial != null) {
            showIfReady();
        } else {
            loadInterstitial();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showIfReady();
                }
            }, 3000);
        }
    }

    // Every third call loads an interstitial and tries to show it after a delay.
    public void maybeLoadInterstitial() {
        // Calls one and two only increment the count; the third reaches 3, loads, resets the count
        // to 0 and schedules showInterstitial 3000 ms later.
        adRequestCount++;
        if (adRequestCount >= 3) {
            loadInterstitial();
            adRequestCount = 0;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInterstitial();
                }
            }, 3000);
        }
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        interstitialLoaded = true;
    }

    // After an ad was shown, the next call only reloads it.
    public boolean showIfReady() {
        // Returns true only when show was called; false means either a reload was issued or no
        // ready ad existed.
        if (interstitialShowing) {
            interstitial.load();
            interstitialShowing = false;
            return false;
        } else if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
            interstitialShowing = true;
            return true;
        }

        return false;
    }

    /**
     * The remaining callbacks are empty, so dismissals, clicks and failures cause no reload and no
     * state change.
     */
    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }
}
