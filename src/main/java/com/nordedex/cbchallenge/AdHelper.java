/*
 * Shows full-screen interstitial ads from one reusable VmaxAdView, using a cache-then-show cycle
 * tracked in preLoadingFlag. initAds builds the view and its listener and starts the first cache.
 * preLoadingAds marks the flag as caching and asks the SDK on the UI thread. The listener marks
 * the ad ready once it is cached, or retries five seconds after a load or cache failure.
 * showFullScreenAd and showAdsAtExit show only a ready ad and pause the Cocos2d-x engine first;
 * dismissal resumes the engine and starts the next cache.
 */
package com.nordedex.cbchallenge;

import android.os.Handler;
import android.util.Log;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.VmaxAdListener;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AdHelper {

    static final int ADS_INIT = 0;
    static final int ADS_CACHING = 1;
    static final int ADS_READY_TO_SHOW = 2;
    static final int ADS_SHOWED = 4;
    /**
     * Minimum number of seconds between two accepted calls to showFullScreenAd, which multiplies
     * it by 1000 to compare in milliseconds.
     */
    static	 int timeGap;

    private static String myAdUnitId = MyConstants.GET_MY_ADMOFI_ID();
    private static VmaxAdView myInterstitialAdView;
    private static VmaxAdListener myAdListener;
    /**
     * Holds ADS_INIT, ADS_CACHING or ADS_READY_TO_SHOW in the shown code; volatile so a write from
     * a listener callback or UI-thread runnable is seen by show checks on another thread.
     */
    private static volatile int preLoadingFlag;
    /**
     * Millisecond timestamp of the last accepted show call; 0 means none yet, which lets the first
     * call through without waiting.
     */
    private static long lastTimeAdShown=0;

    /**
     * Does nothing when interstitials are off, which leaves myInterstitialAdView null; onPause,
     * finish and onResume null-check for that case.
     */
    static void initAds(MainActivity myActivity,int timeGapSeconds) {
        if (MyConstants.IS_INTERSTITIAL_ON()) {
            timeGap = timeGapSeconds;
            preLoadingFlag = ADS_INIT;
            lastTimeAdShown = 0;
            initMyAdView();
            preLoadingAds();
        }
    }
    private static void initMyAdView(){
        adListenerInitializationVserv();
        String myAdSpotId = "";
        // Built with an empty spot id; cacheMyAd sets the spot id from MyConstants before every
        // cache request.
        myInterstitialAdView = new VmaxAdView(MainActivity.getInstance(), myAdSpotId, VmaxAdView.UX_INTERSTITIAL);
        myInterstitialAdView.setAdListener(myAdListener);
    }
    private static void adListenerInitializationVserv() {
        myAdListener = new VmaxAdListener() {
            @Override
            public void willPresentAd(VmaxAdView adView) {

            }

            @Override
            public void willDismissAd(VmaxAdView adView) {
                // Restarts the engine paused in showMyAd, then caches the next ad so the view
                // becomes ready again.
                Cocos2dxHelper.onResume();
                preLoadingAds();
            }

            @Override
            public void didInteractWithAd(VmaxAdView adView) {

            }

            @Override
            public void adViewDidLoadAd(VmaxAdView adView) {

            }

            @Override
            public void adViewDidCacheAd(VmaxAdView adView) {
                // The only place that sets ADS_READY_TO_SHOW, so a show becomes possible only
                // after a successful cache.
                preLoadingFlag= ADS_READY_TO_SHOW;
            }

            @Override
            public VmaxAdView didFailedToLoadAd(String error) {
                // Load and cache failures both schedule a new preLoadingAds after five seconds;
                // the flag stays ADS_CACHING meanwhile, so show calls are skipped.
                delayedPreloading();
                return null;
            }

            @Override
            public VmaxAdView didFailedToCacheAd(String error) {
                delayedPreloading();
                return null;
            }

            @Override
            public void onVideoView(boolean b, int i, int i1) {

            }

            @Override
            public void willLeaveApp(VmaxAdView adView) {

            }

            public void onAdCollapsed() {
            }

            @Override
            public void onAdExpand() {

            }
        };
    }
    static void AdHelperAlertMsg(final String msg1){

        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    private static void adListenerInitializationAdmofi() {
    }

    static void preLoadingAds() {
        // Set before the UI-thread post, so show calls that arrive before the cache callback see
        // the ad as not ready.
        preLoadingFlag = ADS_CACHING;
        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cacheMyAd();
            }
        });
    }
      static void showFullScreenAd(final int index){
          Log.e("AdHelper","showFullScreenAd 1");
        if(MyConstants.IS_INTERSTITIAL_ON()){
            Log.e("AdHelper","showFullScreenAd 2");
            if(MyConstants.IS_INTERSTITIAL_ON_AT_INDEX(index)){
                Log.e("AdHelper","showFullScreenAd 3");
                long curr_time = System.currentTimeMillis();
                MainActivity.LogEventsWithEvent("ADS_CALLED_TO_SHOW_" + index);
                // Example: with timeGap 30 and the last show at 100000 ms, the next call gets
                // through at 130000 ms or later. The timestamp is taken before the readiness
                // check, so a call that finds no cached ad still starts a new gap.
                if ((lastTimeAdShown <= 0) || (curr_time >= lastTimeAdShown + timeGap * 1000)) {
                    lastTimeAdShown = curr_time;
                    Log.e("AdHelper","showFullScreenAd preLoadingFlag="+preLoadingFlag);
                    if (preLoadingFlag == ADS_READY_TO_SHOW) {
                        Log.e("AdHelper","showFullScreenAd 6");
                        MainActivity.LogEventsWithEvent("ADS_GOING_TO_SHOW_" + index);
                        MainActivity.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("AdHelper","showFullScreenAd 7");

                                showMyAd();
                            }
                        });
                    }
                }
            }
        }
    }
    /**
     * Unlike showFullScreenAd, applies no time gap or per-index check, but also requires a network
     * connection.
     */
    static void showAdsAtExit() {
        if(MyConstants.IS_INTERSTITIAL_ON() && MainActivity.isNetworkAvailableNow(MainActivity.getInstance())&& (preLoadingFlag==ADS_READY_TO_SHOW)){
         MainActivity.getInstance().runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 showMyAd();
             }
         });
        }
    }

    /**
     * Needs myInterstitialAdView from initMyAdView, so it may only run after initAds with
     * interstitials on.
     */
    static void cacheMyAd() {
        myInterstitialAdView.setAdSpotId(MyConstants.GET_MY_VSERV_ID());
        myInterstitialAdView.setUxType(VmaxAdView.UX_INTERSTITIAL);
        myInterstitialAdView.setRefresh(false);
        myInterstitialAdView.cacheAd();
    }

    static void showMyAd(){
        // Pauses the engine before the ad takes the screen; willDismissAd resumes it.
        Cocos2dxHelper.onPause();
        myInterstitialAdView.showAd();
    }
    static void onPause(){
        if(myInterstitialAdView !=null){
            myInterstitialAdView.onPause();
        }
    }
    static void finish(){
        if (myInterstitialAdView != null) {
            Log.i("vserv", "onResume1");
            myInterstitialAdView.finish();
        }
    }
    static void onResume(){

        if(myInterstitialAdView !=null){
            myInterstitialAdView.onResume();
        }
    }
    static void delayedPreloading() {
        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Handler is created inside the UI-thread runnable, so the delayed preload
                // runs on the main thread's looper.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        preLoadingAds();
                    }
                }, 5 * 1000);
            }
        });
    }

}
