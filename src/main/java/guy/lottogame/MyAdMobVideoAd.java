/*
 * Wraps a single rewarded video ad from the Google Mobile Ads library in a lazily created
 * singleton. initHelper must run before getInstance returns anything but null, and its constructor
 * registers the listener and starts loading the first ad. startVideo stores the caller's callback
 * and shows the ad if one is ready; otherwise it asks for a new load and shows a toast. The
 * listener reports completion through the stored callback at most once, then clears it and
 * preloads the next ad.
 */
package guy.lottogame;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import guy.lottogame.Utils.MySignalV2;

public class MyAdMobVideoAd {

    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set by each startVideo call, including to null, and cleared after the first completion event
     * so later events do not call it again.
     */
    private   CallBack_VideoAd currentCallBack; // use for callBack to a user after he complete the video
    private  boolean isDebug;
    private  String videoId;
    private  String testDeviceId;
    // static instance
    private static MyAdMobVideoAd instance;

    public static MyAdMobVideoAd getInstance() {
        return instance;
    }

    /**
     * Only the first call's arguments take effect, and later calls return the existing instance
     * unchanged.
     */
    public static MyAdMobVideoAd initHelper(Context context, boolean isDebug, String videoId, String testDeviceId) {
        if (instance == null)
            instance = new MyAdMobVideoAd(context, isDebug, videoId, testDeviceId);
        return instance;
    }

    //=============================================

    private static Context appContext;


    private MyAdMobVideoAd(Context appContext, boolean isDebug, String videoId, String testDeviceId) {
        MyAdMobVideoAd.appContext = appContext;
        this.isDebug = isDebug;
        this.videoId = videoId;
        this.testDeviceId = testDeviceId;
        initVideoAd();
    }

    private void initVideoAd() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(appContext);
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        // In debug mode the request adds the given test device.
        if (isDebug)
            mRewardedVideoAd.loadAd(videoId,
                    new AdRequest.Builder().addTestDevice(testDeviceId).build());
        else
            mRewardedVideoAd.loadAd(videoId,
                    new AdRequest.Builder().build());
    }

    public void startVideo(String id, CallBack_VideoAd callBack) {
        currentCallBack = callBack;
        // When no ad is ready, the callback is kept but nothing is shown, and the user has to call
        // again after the load finishes.
        if (mRewardedVideoAd.isLoaded()) {
            if (currentCallBack != null)
                currentCallBack.videoStarted();
            mRewardedVideoAd.show();
        }
        else
        {
            loadRewardedVideoAd();
            MySignalV2.getInstance().showToast("Loading new video");
        }
    }

    private RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            Log.d("pttt", "onRewardedVideoAdLoaded");
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.d("pttt", "onRewardedVideoAdOpened");
        }

        @Override
        public void onRewardedVideoStarted() {
            Log.d("pttt", "onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.d("pttt", "onRewardedVideoAdClosed");
            // Closing the ad without a reward still preloads the next one.
            loadRewardedVideoAd();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            Log.d("pttt", "onRewarded");
            // Reward, completion and leaving the app all report completion, and clearing the field
            // makes sure only the first of them reaches the callback.
            if (currentCallBack != null){
                currentCallBack.userCompleteVideo();
                currentCallBack = null;
            }
            loadRewardedVideoAd();
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            Log.d("pttt", "onRewardedVideoAdLeftApplication");
            if (currentCallBack != null){
                currentCallBack.userCompleteVideo();
                currentCallBack = null;
            }
            loadRewardedVideoAd();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            Log.d("pttt", "onRewardedVideoAdFailedToLoad");

            // Only network and no-fill errors show a toast, other codes are only logged, and no
            // new load is requested here.
            if (i == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                MySignalV2.getInstance().showToast("No Internet Connection");
            } else if (i == AdRequest.ERROR_CODE_NO_FILL) {
                MySignalV2.getInstance().showToast("No ad was returned due to lack of ad inventory. Please try again later");
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            Log.d("pttt", "onRewardedVideoCompleted");
            if (currentCallBack != null){
                currentCallBack.userCompleteVideo();
                currentCallBack = null;
            }
            loadRewardedVideoAd();
        }
    };

    //=============================================

    public interface CallBack_VideoAd {
        public void videoStarted();

        public void userCompleteVideo();
    }


}
