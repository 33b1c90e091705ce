/*
 * Hosts the game screen and keeps one static handle to the live activity, through which the
 * engine's static calls (toasts, event logs, video rewards) reach Android. onCreate sets that
 * handle, starts the ad helpers and routes each lottery event into the game event log. The
 * lifecycle methods forward resume, pause and destroy to the ad helpers, the rewarded-video helper
 * only while the IncentOn pref is true. Event lines go to logcat under the GameEvents tag, where
 * the tests read them back.
 */
package com.nordedex.cbchallenge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.nordedex.lottery.LotteryEventsCallback;
import com.nordedex.lottery.LotteryMainActivity;
import com.nordedex.lottery.LotteryUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The game activity. The Cocos2d-x engine draws the game; this class starts the ads and the
 * lottery's event logging, and gives the engine its static calls.
 */
public class MainActivity extends Activity {

    static final String EVENT_LOG_TAG = "GameEvents";
    static final String COINS_KEY = "TotalCoins";

    /**
     * Last created activity. The static calls below all use it, so none of them works before
     * onCreate has run.
     */
    private static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first: IncentVidHelper's static delegate reads it when the class loads.
        instance = this;
        super.onCreate(savedInstanceState);

        AdHelper.initAds(this, PrefHelper.getIntegerForKey(this, "Interstitialdelay", 60));
        IncentVidHelper.init(this);

        LotteryMainActivity.initFlurryEvents(new LotteryEventsCallback() {
            @Override
            public void onListenEvents(String eventName, HashMap<String, String> result) {
                // An event with no params logs one line. One with params logs a line per entry,
                // e.g. the params Ticket collected=true and Existing ticket count=2 give "Close
                // Lottery {Ticket collected=true}" and "Close Lottery {Existing ticket count=2}",
                // in the map's iteration order.
                if (result == null || result.isEmpty()) {
                    LogEventsWithEvent(eventName);
                }
                else {
                    for (Map.Entry<String, String> entry : result.entrySet()) {
                        LogEventsWithEventParam(eventName, entry.getKey(), entry.getValue());
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdHelper.onResume();
        if (MyConstants.IS_INCENT_ON()) {
            IncentVidHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The ads stop before the activity's own pause runs, the opposite order to onResume, which
        // starts them after super.onResume.
        AdHelper.onPause();
        if (MyConstants.IS_INCENT_ON()) {
            IncentVidHelper.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AdHelper.finish();
        if (MyConstants.IS_INCENT_ON()) {
            IncentVidHelper.onDestroy();
        }
        super.onDestroy();
    }

    public static void LogEventsWithEvent(String event) {
        Log.i(EVENT_LOG_TAG, event);
    }

    public static void LogEventsWithEventParam(String event, String param, String value) {
        Log.i(EVENT_LOG_TAG, event + " {" + param + "=" + value + "}");
    }

    public static boolean isNetworkAvailableNow(Context context) {
        return LotteryUtils.isConnectingToInternet(context);
    }

    public static void showToastMsg(final String msg) {
        // The Toast is built and shown inside a Runnable on the UI thread, so a caller on any
        // thread can use this.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The reward for a watched video: CoinsOnVideoWatch coins added to the player's balance. */
    public static void onIncentVideoPlayed() {
        // Falls back to IncentVidHelper.COINS_FOR_VIDEO when CoinsOnVideoWatch is unset.
        int reward = PrefHelper.getIntegerForKey(instance, "CoinsOnVideoWatch", IncentVidHelper.COINS_FOR_VIDEO);
        // This is a read, add and write on the shared prefs with no lock, e.g. a balance of 50 and
        // a reward of 50 stores 100.
        PrefHelper.setIntegerForKey(instance, COINS_KEY, PrefHelper.getIntegerForKey(instance, COINS_KEY, 0) + reward);
    }
}
