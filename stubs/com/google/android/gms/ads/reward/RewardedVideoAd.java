// Stand-in for Google Mobile Ads' RewardedVideoAd (the library is not served here): only the
// members this project calls. loadAd makes a video ready at once; show() plays it through at
// once, telling the listener: opened, started, completed, rewarded, closed.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        loaded = true;
        if (listener != null) listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Does nothing unless a video is loaded. The shown video is used up before the listener hears
     * of it, so a loadAd from a callback makes the next video ready.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener == null) return;

        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    }
}
