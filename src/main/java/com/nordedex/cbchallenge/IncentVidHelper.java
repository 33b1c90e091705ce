/*
 * Picks and plays rewarded videos from up to four ad networks in rotation, numbered by the SHOW_*
 * slots. When incentives are on, init sets up the VMAX rewarded video with a wallet element and
 * caches it, then sets up Pokkt, the 79 SDK and InMobi as their switches allow. The network
 * callbacks keep readiness state current, re-cache or reload after a view, report rewarded views
 * through MainActivity.onIncentVideoPlayed and advance vidIndex. playIncentVideo scans the slots
 * from vidIndex for the first ready one and shows it, and isVideoAvailable reports whether any
 * slot is ready.
 */
package com.nordedex.cbchallenge;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.pokkt.PokktAds;
import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.reward.RewardVideo;
import com.dorvero.android.ads.reward.RewardVideoDelegate;
import com.dorvero.android.ads.reward.RewardVideoListener;
import com.dorvero.android.ads.wallet.Wallet;
import com.dorvero.android.ads.wallet.WalletElement;
import com.dorvero.android.ads.wallet.WalletListener;

import java.util.Map;

import seventynine.sdk.DisplayAds;
import seventynine.sdk.SeventynineAdSDK;
import seventynine.sdk.SeventynineConstants;

public class IncentVidHelper {
    /**
     * SHOW_* values are rotation slots 0 to 3.
     */
    public static final int SHOW_POKKT = 0;
    public static final int SHOW_INMOBI = 1;
    public static final int SHOW_79 = 2;
    public static final int SHOW_VMAX = 3;
    public static final String TAG_VIDADS2 = "SuperSonic";
    static final int COINS_FOR_VIDEO = 300;
    /**
     * Number of rotation slots; vidIndex and the scan in getVidIndexAvailableToPlay wrap modulo
     * this value.
     */
    public static final int MAX_VIDINDEX = 4;
    /**
     * Placement id passed to the InMobi interstitial in setupInMobiVid.
     */
    public static final long YOUR_PLACEMENT_ID = 1464155314478l;
    /**
     * VMAX rewarded-video view, created only by init when incentives are on; onResume, onPause and
     * onDestroy use it without a null check, so they rely on that init having run.
     */
    static VmaxAdView adView;
    static RewardVideoListener rewardVideoListener;
    /**
     * Pokkt readiness: set true when caching completes, and false when caching fails or the video
     * closes.
     */
    public static boolean isPokketAvilable=false;
    static boolean isPOKKTON=true;
    static SeventynineAdSDK seventynineAdSDK;
    /**
     * Placement name given by the caller of playIncentVideo, stored before a video is chosen.
     */
    protected static String location = "unknown";
    private static Activity myAct;
    private static InMobiInterstitial interstitialInMobi;
    /**
     * VMAX readiness, kept by vmaxAdListner: true after a cache, false after a dismissal or a
     * failed cache.
     */
    public static boolean isVmaxVideoReady = false;


    /**
     * The wallet element is created before RewardVideo because the reward video is built around
     * it, and adView gets its listener and reward video before its first cacheAd. Static fields
     * such as walletListener and rewardVideoDelegate are initialized when the class loads, so they
     * exist by the time this runs; the delegate takes MainActivity.getInstance() at that moment.
     */
    public static void init(MainActivity act) {
        myAct = act;
        if (MyConstants.IS_INCENT_ON()) {
            wallet = Wallet.getInstance(act);
            walletElement = wallet.addWalletElement("COINS");
            walletElement.setWalletListener(walletListener);
            vmaxRewardVideo = new RewardVideo(act, walletElement);
            vmaxRewardVideo.setDelegate(rewardVideoDelegate);
            adView = new VmaxAdView(act, MyConstants.GET_MY_VMAX_VIDEO_ID(), VmaxAdView.UX_INTERSTITIAL);
            adView.setAdListener(vmaxAdListner);
            adView.initRewardedVideo(vmaxRewardVideo);
            adView.cacheAd();
            if (MyConstants.IS_INCENTPOKKT_ON()) {
                setUpPokkt();
            }
            if (MyConstants.IS_INCENT79_ON()) {
                init79();
            }
            if(MyConstants.IS_INMOBI_ON()){
                InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
                setupInMobiVid();
            }
        }
    }

    /**
     * Initializes the InMobi SDK with the app's id, then builds and loads one interstitial whose
     * listener reloads it after each reward or dismissal, so isReady can turn true again for the
     * next rotation.
     */
    private static void setupInMobiVid() {
        InMobiSdk.init(MainActivity.getInstance(),MyConstants.GET_INMOBI_ID());

        interstitialInMobi = new InMobiInterstitial(MainActivity.getInstance(), YOUR_PLACEMENT_ID,
                new InMobiInterstitial.InterstitialAdListener() {
                    @Override
                    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                        // Reloads and advances here; onAdDismissed also reloads.
                        interstitialInMobi.load();

                        updateVidIndex();
                        // Reports the rewarded view to MainActivity.
                        MainActivity.onIncentVideoPlayed();

                    }

                    @Override
                    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                        MYLOG("INMOBI-onAdDisplayed");

                    }

                    @Override
                    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                        MYLOG("INMOBI-onAdDismissed");
                        interstitialInMobi.load();

                    }

                    @Override
                    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                        MYLOG("INMOBI-onAdInteraction");

                    }

                    @Override
                    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                        MYLOG("INMOBI-onAdLoadSucceeded");

                    }

                    @Override
                    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                        MYLOG("INMOBI-onAdLoadFailed");

                    }

                    @Override
                    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                        MYLOG("INMOBI-onUserLeftApplication");

                    }
                });
        interstitialInMobi.load();
    }

    /**
     * Among the popup handlers, only handleAdInterruptedPopup returns true. Playback errors and
     * interruptions do nothing here, so only a completed video reports a view and moves the
     * rotation on.
     */
    static RewardVideoDelegate rewardVideoDelegate = new RewardVideoDelegate(MainActivity.getInstance()) {

        @Override
        public boolean handleAdInterruptedPopup(String desc, String okBtnTitle) {
            Log.d("vserv", "developer handleAdInterruptedPopup: ");
            return true;
        }

        @Override
        public boolean handleNoFillPopup(String desc, String okBtnTitle) {
            Log.d("vserv", "developer handleNoFillPopup: ");
            return false;
        }

        @Override
        public boolean handleImpressionCapPopup() {
            Log.d("vserv", "developer handleImpressionCapPopup: ");
            return false;
        }

        @Override
        public boolean handleShowPrePopup(String desc, String okBtnTitle) {
            Log.d("vserv", "developer handleShowPrePopup: ");
            return false;
        }

        @Override
        public boolean handleShowPostPopup(String desc, String okBtnTitle) {
            Log.d("vserv", "developer handleShowPostPopup: ");
            return false;
        }

        @Override
        public void onRewardVideoPlaybackError(String desc) {
        }

        @Override
        public void onRewardVideoInterrupted(String desc) {
        }

        @Override
        public void onRewardVideoCompleted(long points) {
            // Reports the view, then advances vidIndex so the next play starts its scan at the
            // following slot.
            MainActivity.onIncentVideoPlayed();
            updateVidIndex();
        }

    };
    public static void MYLOG(String msg){
        Log.e("IncentVidHelper",msg);
    }
    /**
     * Configures Pokkt with the activity, turns on its debugging and caches a rewarded video for
     * the "screen" placement. playIncentVideo shows that same placement and videoAdClosed
     * re-caches it. The delegate keeps isPokketAvilable in step with the cache.
     */
    private static void setUpPokkt(){
        PokktAds.setPokktConfig("YOUR_POKKT_COMPANY_ID",                    // Your Company Id
                "YOUR_POKKT_APP_ID",                    // Your App Id
                myAct);   // Activity Context
        PokktAds.setThirdPartyUserId("123456");
        PokktAds.Debugging.shouldDebug(MainActivity.getInstance(), true);
        PokktAds.VideoAd.cacheRewarded("screen");
        PokktAds.VideoAd.setDelegate(new PokktAds.VideoAd.VideoAdDelegate() {
            @Override
            public void videoAdCachingCompleted(String s, boolean b, double v) {
                MYLOG("onAdCachingCompleted");
                isPokketAvilable=true;
            }

            @Override
            public void videoAdCachingFailed(String s, boolean b, String s1) {
                isPokketAvilable=false;
                MYLOG("onAdCachingFailed s="+s);
            }

            @Override
            public void videoAdDisplayed(String s, boolean b) {
                MYLOG("onAdDisplayed");
            }

            @Override
            public void videoAdFailedToShow(String s, boolean b, String s1) {

            }

            @Override
            public void videoAdClosed(String placement, boolean wasCalledProgrammatically) {
                // Closing advances the rotation and starts a fresh cache; readiness stays false
                // until videoAdCachingCompleted fires again. The reward itself is reported
                // separately in videoAdGratified.
                updateVidIndex();
                isPokketAvilable=false;
                PokktAds.VideoAd.cacheRewarded("screen");
            }

            @Override
            public void videoAdSkipped(String s, boolean b) {
                MYLOG("onAdSkipped");
            }

            @Override
            public void videoAdCompleted(String s, boolean b) {
                MYLOG("onAdCompleted");
            }

            @Override
            public void videoAdGratified(String s, boolean b, double rewardAmount) {
                // Logs analytics events around the reward report to MainActivity; this callback
                // does not move vidIndex, videoAdClosed does.
                MainActivity.LogEventsWithEventParam("NC", "Video Played", "");
                MainActivity.LogEventsWithEventParam("POKKT", "VideoEvent", "Played");
                MainActivity.onIncentVideoPlayed();
                MainActivity.LogEventsWithEvent("VID_REWARDED_POKKT");
                MYLOG("onAdGratified");
            }

            @Override
            public void videoAdAvailabilityStatus(String s, boolean b, boolean b1) {
                MYLOG("onAdAvailabilityStatus b="+b);
            }
        });
    }
    /**
     * Sets the SDK's static constants, including the application context, before constructing and
     * initializing it, then registers the callback listener. Only onAdFinished reports a view and
     * advances the rotation; the other callbacks only pass their names to AlertMsg.
     */
    static void init79() {
        SeventynineConstants.strPublisherId = "YOUR_79_PUBLISHER_ID";
        SeventynineConstants.appContext = MainActivity.getInstance().getApplicationContext();
        seventynineAdSDK = new SeventynineAdSDK();
        seventynineAdSDK.init(MainActivity.getInstance());
        SeventynineConstants.strSkipToAppearAfter = "300000";
        seventynineAdSDK.setCallbackListener(new SeventynineAdSDK.SeventynineCallbackListener() {
            @Override
            public void onAdStarted() {
                AlertMsg("onAdStarted");
            }

            // Grants and advances here.
            @Override
            public void onAdFinished() {
                AlertMsg("onAdFinished");


                MainActivity.onIncentVideoPlayed();
                updateVidIndex();
                MainActivity.LogEventsWithEvent("VID_REWARDED_79");
            }

            @Override
            public void onClose() {
                AlertMsg("onClose");
            }

            @Override
            public void onErrorReceived() {
                AlertMsg("onErrorReceived");
            }

            @Override
            public void onSkipEnable() {
                AlertMsg("onSkipEnable");
            }

            @Override
            public void onVideoView25() {
                AlertMsg("onVideoView25");
            }

            @Override
            public void onVideoView50() {
                AlertMsg("onVideoView50");
            }

            @Override
            public void onVideoView75() {
                AlertMsg("onVideoView75");
            }

            @Override
            public void onAdClick() {
                AlertMsg("onAdClick");
            }


        });

    }
    static void initSuperSonic() {
    }

    static void AlertMsg(final String msg1) {

        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }


    static void setVideoPlayedListener() {
    }
    /**
     * Rotation position where the next scan starts; begins at SHOW_79 (2), and playIncentVideo
     * sets it to the slot it plays.
     */
    public static int vidIndex = SHOW_79;
    /**
     * Moves to the next slot, wrapping modulo MAX_VIDINDEX, so 3 becomes 0. Callbacks call it
     * after a rewarded view so the network just played is not tried first next time.
     */
    public static void updateVidIndex(){
        vidIndex++;
        vidIndex%=MAX_VIDINDEX;
    }
    public static boolean isSuperSonicVideoAvailable() {
        return false;
    }
    /**
     * Asks the 79 SDK with its own fixed arguments; seventynineAdSDK exists only after init79 has
     * run.
     */
    public static boolean is79VideoAvailable(){

        String strPID = "17494";
        String strToken = "";
        String strCampaignCategory = "mid";
        return seventynineAdSDK.isAdReady(strPID, MainActivity.getInstance(), strToken, strCampaignCategory);
    }
    /**
     * Checks up to MAX_VIDINDEX slots starting at vidIndex and wrapping around, and returns the
     * first ready slot, or -1 if none is ready. Example: with vidIndex 3, VMAX not ready and Pokkt
     * ready, it checks slot 3, wraps tIndex to 0 and returns SHOW_POKKT. Each if block tests only
     * the slot that matches tIndex, so one pass of the loop checks exactly one slot.
     */
    private static int getVidIndexAvailableToPlay(){
        int myVidIndex=-1;
        int tIndex = vidIndex;
        for(int i=0;i<MAX_VIDINDEX;i++){
            if(tIndex == IncentVidHelper.SHOW_79) {
                if (IncentVidHelper.isGivenVideoAvailable(IncentVidHelper.SHOW_79)) {
                    myVidIndex=IncentVidHelper.SHOW_79;
                    break;
                }
            }
            if(tIndex == IncentVidHelper.SHOW_POKKT) {
                if (IncentVidHelper.isGivenVideoAvailable(IncentVidHelper.SHOW_POKKT)) {
                    myVidIndex=IncentVidHelper.SHOW_POKKT;
                    break;
                }
            }
            if(tIndex==IncentVidHelper.SHOW_VMAX) {
                if (IncentVidHelper.isGivenVideoAvailable(IncentVidHelper.SHOW_VMAX)) {
                    myVidIndex=IncentVidHelper.SHOW_VMAX;
                    break;
                }
            }
            if(tIndex==IncentVidHelper.SHOW_INMOBI) {
                if (IncentVidHelper.isGivenVideoAvailable(IncentVidHelper.SHOW_INMOBI)) {
                    myVidIndex=IncentVidHelper.SHOW_INMOBI;
                    break;
                }
            }
            tIndex++;
            tIndex%=MAX_VIDINDEX;
        }
        return myVidIndex;
    }

    /**
     * Pokkt and 79 count as ready only when their switches are on, which also keeps the 79 call
     * away from seventynineAdSDK before init79 has created it. VMAX has no switch check, and
     * InMobi relies on the null check below. Any other index returns false.
     */
    public static boolean isGivenVideoAvailable(int vIndex){
        boolean b = false;
        if(vIndex==SHOW_POKKT && MyConstants.IS_INCENTPOKKT_ON()) {
            Log.e("Available", "POKKT");
           b=isPokketAvilable;
        }
        else if(vIndex==SHOW_79 && MyConstants.IS_INCENT79_ON()) {
            Log.e("Available", "79");
            b=seventynineAdSDK.isAdReady("", MainActivity.getInstance(),"","mid");
        }
        else if(vIndex==SHOW_VMAX){
            Log.e("Available", "VMAX");
            b=isVmaxVideoReady;

        }
        else if(vIndex==SHOW_INMOBI){
            Log.e("Available", "INMOBI");
            // the InMobi interstitial only exists when InMobi was set up in init()
           b= interstitialInMobi != null && interstitialInMobi.isReady();

        }
        return b;
    }
    /**
     * Does nothing when incentives are off, shows a toast when there is no network, and shows
     * nothing, without feedback, when no slot is ready. vidIndex becomes the chosen slot so the
     * completion callbacks advance past it.
     */
    public static void playIncentVideo(String loc) {
        if (!MyConstants.IS_INCENT_ON()) {
            return;
        }
        if (!MainActivity.isNetworkAvailableNow(MainActivity.getInstance())) {
            MainActivity.showToastMsg("Network Error");
            return;
        }
        location = loc;
        int myVidIndex = getVidIndexAvailableToPlay();
        MYLOG("playPOKKTVideo "+myVidIndex);
        if(myVidIndex != -1)  {
            vidIndex =  myVidIndex;
            if (vidIndex == SHOW_POKKT) {
                PokktAds.VideoAd.showRewarded("screen");
                MainActivity.LogEventsWithEvent("VID_POKKT");
                Log.e("SHOW","POKKT");
            }else if (vidIndex == SHOW_VMAX) {
                adView.showAd();
                Log.e("SHOW","VMAX");
            } else if (vidIndex == SHOW_79) {
                // The 79 SDK plays through its DisplayAds activity, started with an explicit
                // intent.
                Intent intent = new Intent();
                intent.setClass(MainActivity.getInstance(), DisplayAds.class);
                MainActivity.getInstance().startActivity(intent);

                MainActivity.LogEventsWithEvent("VID_PLAY_79");
            } else if (vidIndex == SHOW_INMOBI) {
                interstitialInMobi.show();
                MainActivity.LogEventsWithEvent("VID_PLAY_INMOBI");
                Log.e("SHOW","INMOBI");
            }
        }
    }
    public static boolean isVideoAvailable(){
        if (!MyConstants.IS_INCENT_ON()) {
            return false;
        }
        // Runs every check once for the log; the return then runs them again with short-circuit
        // OR, stopping at the first ready network in the order Pokkt, 79, VMAX, InMobi.
        MYLOG("isVideoAvailable=> POKKT="+isGivenVideoAvailable(SHOW_POKKT)+" VMAX="+isGivenVideoAvailable(SHOW_VMAX)+" 79="+isGivenVideoAvailable(SHOW_79)+" Inmobi="+isGivenVideoAvailable(SHOW_INMOBI));

        return (isGivenVideoAvailable(SHOW_POKKT) || isGivenVideoAvailable(SHOW_79) || isGivenVideoAvailable(SHOW_VMAX) ||  isGivenVideoAvailable(SHOW_INMOBI) );
    }

    static RewardVideo vmaxRewardVideo;

    static WalletListener walletListener = new WalletListener() {
        @Override
        public void onUpdateVirtualCurrency(long l) {

        }

        @Override
        public void onUpdateFailedVirtualCurrency(String s) {

        }
    };

    static Wallet wallet;
    static WalletElement walletElement;

    public static void onResume() {
        adView.onResume();
    }

    public static void onPause() {
        adView.onPause();
    }
    public static void onDestroy() {
        adView.onDestroy();
    }

    /**
     * Keeps isVmaxVideoReady current and re-caches, at once after a dismissal and with a delay
     * after a failed cache.
     */
    static  VmaxAdListener vmaxAdListner = new VmaxAdListener() {

        // True while a delayed re-cache is pending.
        public boolean videoCacheFlag = false;

        @Override
        public void willPresentAd(VmaxAdView vmaxAdView) {

        }

        @Override
        public void willDismissAd(VmaxAdView vmaxAdView) {
            isVmaxVideoReady = false;
            adView.cacheAd();
        }

        @Override
        public void onVideoView(boolean b, int i, int i1) {

        }

        @Override
        public void onAdExpand() {

        }

        @Override
        public void onAdCollapsed() {

        }

        @Override
        public void didInteractWithAd(VmaxAdView vmaxAdView) {

        }

        @Override
        public VmaxAdView didFailedToLoadAd(String s) {
            return null;
        }

        @Override
        public VmaxAdView didFailedToCacheAd(String s) {

            isVmaxVideoReady = false;
            // Retries only when the preference didFailedToCache is true (default true) and no
            // retry is already pending; videoCacheFlag blocks stacked retries until the posted
            // runnable clears it. The delay is the preference postDelay in seconds, default 10, so
            // 10000 ms.
            if (PrefHelper.getBoolForKey(MainActivity.getInstance(), "didFailedToCache", true) && !videoCacheFlag) {
                videoCacheFlag = true;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        videoCacheFlag = false;
                        adView.cacheAd();
                    }
                }, PrefHelper.getIntegerForKey(MainActivity.getInstance(), "postDelay", 10) * 1000);
            }
            return null;
        }

        @Override
        public void adViewDidLoadAd(VmaxAdView vmaxAdView) {

        }

        @Override
        public void adViewDidCacheAd(VmaxAdView vmaxAdView) {
            isVmaxVideoReady = true;
        }
    };
}
