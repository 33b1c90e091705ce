/*
 * Drives the ad helpers through a live MainActivity. Cocos2dxHelper.sPaused shows whether an ad
 * came up, and the SHOW log tag shows which rewarded network played. start writes the given prefs
 * before the activity is built. adShown checks whether the last call paused the engine and that
 * idling the looper resumes it. The cases cover the interstitial gap, its on and off switches,
 * exit ads and the retry after a failed cache, plus the rotation of rewarded video networks and
 * their coin reward.
 */
package com.nordedex.cbchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dorvero.android.ads.common.VmaxAdListener;
import com.parse.ParseTestReset;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import seventynine.sdk.DisplayAds;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void tearDown() {
        ParseTestReset.reset();
    }

    /**
     * Args come as key, value pairs: a Boolean goes to setBoolForKey and anything else is cast to
     * Integer, e.g. ("Interstitialdelay", 0) stores an int. sPaused is cleared so state left by an
     * earlier test does not count as an ad.
     */
    private static MainActivity start(Object... prefs) {
        Context c = RuntimeEnvironment.getApplication();
        for (int i = 0; i < prefs.length; i += 2) {
            if (prefs[i + 1] instanceof Boolean) PrefHelper.setBoolForKey(c, (String) prefs[i], (Boolean) prefs[i + 1]);
            else PrefHelper.setIntegerForKey(c, (String) prefs[i], (Integer) prefs[i + 1]);
        }
        Cocos2dxHelper.sPaused = false;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int coins(Context c) {
        return PrefHelper.getIntegerForKey(c, MainActivity.COINS_KEY, 0);
    }

    private static List<ShadowLog.LogItem> played() {
        return ShadowLog.getLogsForTag("SHOW");
    }

    /**
     * A shown ad pauses the engine at once. Idling the main looper lets the ad close and the
     * engine resume, so each call checks exactly one show.
     */
    private static void adShown(boolean shown) {
        assertEquals(shown, Cocos2dxHelper.sPaused);
        idle(0);
        assertFalse(Cocos2dxHelper.sPaused);
    }

    @Test
    public void interstitialPausesTheEngineUntilDismissedThenCachesAgain() {
        // A delay of 0 allows two interstitials back to back. The second show proves an ad was
        // cached again after the first was dismissed.
        start("Interstitialdelay", 0);
        AdHelper.showFullScreenAd(0);
        adShown(true);
        AdHelper.showFullScreenAd(0);
        adShown(true);
    }

    @Test
    public void interstitialSwitchesGapExitAndRetry() throws Exception {
        // With a 60 second delay, the global switch off suppresses ads even at exit, and index 1
        // is off by its own key. The first index-0 ad then shows and the next falls inside the
        // gap, yet the exit ad still shows.
        MainActivity a = start("Interstitialdelay", 60, "interstitialOnAtIndex_1", false);
        PrefHelper.setBoolForKey(a, "interstitialOn", false);
        AdHelper.showFullScreenAd(0);
        AdHelper.showAdsAtExit();
        adShown(false);
        PrefHelper.setBoolForKey(a, "interstitialOn", true);
        AdHelper.showFullScreenAd(1);
        adShown(false);
        AdHelper.showFullScreenAd(0);
        adShown(true);
        AdHelper.showFullScreenAd(0);
        adShown(false);
        AdHelper.showAdsAtExit();
        adShown(true);

        // Forcing the caching state and then reporting a failed cache through the private listener
        // starts the retry. At 4999 ms no ad is ready, and one more millisecond lets the retry
        // cache one.
        Field flag = AdHelper.class.getDeclaredField("preLoadingFlag");
        Field listener = AdHelper.class.getDeclaredField("myAdListener");
        flag.setAccessible(true);
        listener.setAccessible(true);
        flag.setInt(null, AdHelper.ADS_CACHING);
        ((VmaxAdListener) listener.get(null)).didFailedToCacheAd("no fill");
        idle(4999);
        AdHelper.showAdsAtExit();
        adShown(false);
        idle(1);
        AdHelper.showAdsAtExit();
        adShown(true);
    }

    @Test
    public void rewardedVideosRotateOverTheNetworksAndPayTheReward() {
        MainActivity a = start("CoinsOnVideoWatch", 50);
        // Starts the rotation at the network that opens DisplayAds. When that activity finishes on
        // idle, the player is paid CoinsOnVideoWatch, here 50.
        IncentVidHelper.vidIndex = IncentVidHelper.SHOW_79;
        assertTrue(IncentVidHelper.isVideoAvailable());
        IncentVidHelper.playIncentVideo("menu");
        Intent ad = shadowOf(a).getNextStartedActivity();
        assertEquals(DisplayAds.class.getName(), ad.getComponent().getClassName());
        DisplayAds display = Robolectric.buildActivity(DisplayAds.class, ad).setup().get();
        idle(0);
        assertTrue(display.isFinishing());
        assertEquals(50, coins(a));

        // Each later play moves to the next network, logs it under SHOW and adds 50, giving
        // balances of 100, 150 and 200. After the last network the rotation wraps back to
        // DisplayAds.
        String[] next = {"VMAX", "POKKT", "INMOBI"};
        for (int i = 0; i < next.length; i++) {
            IncentVidHelper.playIncentVideo("menu");
            idle(0);
            assertEquals(next[i], played().get(i).msg);
            assertEquals(100 + 50 * i, coins(a));
        }
        IncentVidHelper.playIncentVideo("menu");
        assertEquals(DisplayAds.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rewardedVideoSkipsOffNetworksAndNeedsConnectionAndIncentives() {
        // With Incent79On false that network is skipped: no activity starts and the next network
        // plays. With CoinsOnVideoWatch unset, it pays COINS_FOR_VIDEO.
        MainActivity a = start("Incent79On", false);
        IncentVidHelper.vidIndex = IncentVidHelper.SHOW_79;
        IncentVidHelper.playIncentVideo("menu");
        idle(0);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("VMAX", played().get(0).msg);
        assertEquals(IncentVidHelper.COINS_FOR_VIDEO, coins(a));

        // With no active network the play is refused with a toast, and it adds no log entry and no
        // coins.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        IncentVidHelper.playIncentVideo("menu");
        idle(0);
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        assertEquals(1, played().size());
        assertEquals(IncentVidHelper.COINS_FOR_VIDEO, coins(a));

        // Availability follows the IncentOn pref as soon as it changes, with no restart of the
        // activity.
        assertTrue(IncentVidHelper.isVideoAvailable());
        PrefHelper.setBoolForKey(a, "IncentOn", false);
        assertFalse(IncentVidHelper.isVideoAvailable());
    }
}
