/*
 * Sets up Parse, Crashlytics and MultiDex for the process and runs the remote-config step of the
 * loading flow. On a first run, GetParseConfig writes every default from setDefaultJSON into
 * preferences and marks isDefaultSet, then fetches the Parse config in the background. When the
 * fetch returns, startGame runs setDefaultJSON again so each key takes its remote value. It then
 * fills MoiGameConfig and broadcasts "notify_loadingscreen" with event parse_done for
 * LoadingScreen. The static methods reach preferences and the package manager through app, so
 * onCreate must have run first.
 */
package com.nordedex.cbchallenge;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.parse.ConfigCallback;
import com.parse.Parse;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.social.leaderboard2.core.MoiGameConfig;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {

    static Application app;
    public static String str_referrer = "";

    @Override
    public void onCreate() {
        // Assigned first so any static helper reached during the rest of startup already has a
        // Context.
        MyApplication.app = this;
        
        super.onCreate();

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(MyConstants.GET_MY_PARSE_APP_ID())
                .clientKey(MyConstants.GET_MY_PARSE_CLIENT_KEY())
                .server(MyConstants.GET_MY_PARSE_SERVER_URL())
                .build());
        ParseInstallation.getCurrentInstallation().saveInBackground();

        Log.e("REFERRER", "MyApplicationOnCreate.str_referrer:"+MyApplication.str_referrer);
        try {
            // Class.forName loads and initializes AsyncTask on the thread running onCreate, the
            // main thread, so its static state is created there rather than on whichever thread
            // first touches it.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e1) {
        }

        Fabric.with(this, new Crashlytics());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    /**
     * Called from the config callback whether or not the fetch succeeded, so the loading screen is
     * notified once the fetch returns.
     */
    private static void notifyParseConfigDone() {
        startGame();
    }

    private static void startGame()
    {
        // Second pass: isDefaultSet is already true here, so each key is rewritten from
        // MyParseConfig, or left as stored when the config is null or lacks the key.
        setDefaultJSON();

        // Read after setDefaultJSON so the remote isBranchSDKOn value decides whether Branch is
        // set up.
        if(PrefHelper.getBoolForKey(app, "isBranchSDKOn", false))
            Branch.getAutoInstance(app);

        MoiGameConfig.curr_gameName = "Cricket Batting Challenge 2014 V11";
        MoiGameConfig.curr_gameNameDisp = "Example Cricket";
        MoiGameConfig.curr_gameId = "YOUR_GAME_ID";
        MoiGameConfig.developerid = "2";
        MoiGameConfig.game_Header_img = R.drawable.icon;
        MoiGameConfig.game_Header_name = "Example Cricket";
        MoiGameConfig.GLO_Moi_BaseUrl = "http://stgwrapper.example/api/request.php";
        MoiGameConfig.isPaidApp = false;
        MoiGameConfig.moi_Rate_Dlg_Days = 2;
        MoiGameConfig.moi_Rate_Dlg_launches = 7;
        MoiGameConfig.gvc = ""+getCurrentVersionCode();
        MoiGameConfig.jextra = "gp_live_24032015";
        MoiGameConfig.more_games_url = "https://play.google.com/store/apps/developer?id=Example+Games";
        MoiGameConfig.moi_fbDesc = "Easy to play but difficult to master, this game will put your batting skills to the test! So buckle up and get ready to hit some great shots and achieve high scores.";
        MoiGameConfig.Moi_hasLevels = false;
        MoiGameConfig.FB_APP_ID = MyConstants.GET_MY_FB_APP_ID();

        Log.e("APP_FLOW", "StartGameEnd");

        Log.e("APP_FLOW", "Application notify_loadingscreen");
        // LoadingScreen acts only on the first of this broadcast and its own timeout, so a fetch
        // slower than the 7-second timer still updates preferences but does not start the app a
        // second time.
        Intent i = new Intent("notify_loadingscreen");
        Bundle b = new Bundle();
        b.putString("event", "parse_done");
        i.putExtras(b);
        LocalBroadcastManager.getInstance(app).sendBroadcast(i);
    }

    public static void GetParseConfig()
    {
        // On a first-run device every default is written before the fetch starts, so the
        // preferences hold values while it is pending.
        if(!PrefHelper.getBoolForKey(app, "isDefaultSet", false))
        {
            setDefaultJSON();
        }
        ParseConfig.getInBackground(new ConfigCallback() {
            @Override
            public void done(ParseConfig config, ParseException e) {
                // If config is null, null is stored and config.toString throws; the empty catch
                // swallows it so notifyParseConfigDone still runs.
                try
                {
                    MyConstants.MyParseConfig = config;
                    Log.e("PARSE", config.toString());
                }
                catch(Exception x)
                {

                }
                notifyParseConfigDone();
            }
        });
    }

    /**
     * Same lookup as LoadingScreen's, but through app, so it needs onCreate to have run; returns 0
     * if the package is not found.
     */
    public static int getCurrentVersionCode() {
        int currentVersionCode = 0;
        try {
            PackageInfo pInfo = app.getPackageManager().getPackageInfo(
                    app.getPackageName(), 0);
            currentVersionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
        }
        return currentVersionCode;

    }


    /**
     * Before isDefaultSet is true, def is stored. After that, the config value is stored; a key
     * that the config lacks keeps its stored value, and nothing is stored if there is no config.
     */
    static void setValuesForKey(String key, boolean def)
    {
        if(!PrefHelper.getBoolForKey(app, "isDefaultSet", false))
        {
            PrefHelper.setBoolForKey(app, key, def);
        }
        else
        {
            try
            {
                if(MyConstants.MyParseConfig != null)
                {
                    PrefHelper.setBoolForKey(app, key, MyConstants.MyParseConfig.getBoolean(key, PrefHelper.getBoolForKey(app, key, def)));
                }
            }
            catch(Exception ex)
            {
                Log.d("EXCEPTION", ""+ex);
                return;
            }
            Log.d("PARSE", key + " " + PrefHelper.getBoolForKey(app, key, def));
        }
    }

    /**
     * Same rule as the boolean overload. Example: a first run stores Interstitialdelay as 60;
     * later, a config holding 90 stores 90, while a config without the key falls back to the
     * stored 60.
     */
    static void setValuesForKey(String key, int def)
    {
        if(!PrefHelper.getBoolForKey(app, "isDefaultSet", false))
        {
            PrefHelper.setIntegerForKey(app, key, def);
        }
        else
        {
            try
            {
                if(MyConstants.MyParseConfig != null) {
                    PrefHelper.setIntegerForKey(app, key, MyConstants.MyParseConfig.getInt(key, PrefHelper.getIntegerForKey(app, key, def)));
                }
            }
            catch(Exception ex)
            {
                // On any exception the stored value stays and the log line below is skipped.
                Log.d("EXCEPTION", ""+ex);
                return;
            }
            Log.d("PARSE", key + " " + PrefHelper.getIntegerForKey(app, key, def));
        }
    }

    /**
     * String form of the same rule: Target is stored as "ps" on the first run, after which only a
     * remote value can change it.
     */
    static void setValuesForKey(String key, String def)
    {
        if(!PrefHelper.getBoolForKey(app, "isDefaultSet", false))
        {
            PrefHelper.setStringForKey(app, key, def);
        }
        else
        {
            try
            {
                if(MyConstants.MyParseConfig != null) {
                    PrefHelper.setStringForKey(app, key, MyConstants.MyParseConfig.getString(key, PrefHelper.getStringForKey(app, key, def)));
                }
            }
            catch(Exception ex)
            {
                Log.d("EXCEPTION", ""+ex);
                return;
            }
            Log.d("PARSE", key + PrefHelper.getStringForKey(app, key, def));
        }
    }

    /**
     * Each setValuesForKey call reads isDefaultSet on its own, so all keys take the same branch
     * only because the flag is written last.
     */
    static void setDefaultJSON()
    {
        setValuesForKey("Target", "ps");
        setValuesForKey("Versionno", "1.0.0");
        setValuesForKey("VerstionCode", 2);
        //ads and energy
        setValuesForKey("IncentOn", true);
        setValuesForKey("interstitialOn", true);
        setValuesForKey("interstitialOnAtIndex_0", true);
        setValuesForKey("interstitialOnAtIndex_1", true);
        setValuesForKey("Interstitialdelay", 60);
        setValuesForKey("IncentPokktOn", true);
        setValuesForKey("EnergyRefillSecondsV19", 600);
        setValuesForKey("EnergyRefillAmountV19", 10);
        setValuesForKey("EnergylossperplayV19_tr", 30);
        setValuesForKey("EnergylossperplayV19_qp", 10);
        setValuesForKey("EnergylossperplayV19_ch", 20);
        setValuesForKey("EnergyRefillOnVideo", 20);
        setValuesForKey("CoinsForFullEnergy", 500);
        setValuesForKey("BallGapBetweenIngameAds", 18);
        setValuesForKey("Incent79On", true);
        setValuesForKey("CoinsOnVideoWatch", 300);
        setValuesForKey("DefColorIndexBatsman", 0);
        setValuesForKey("DefColorIndexBowler", 1);

        //others
        setValuesForKey("CoinsForNbrStart", 50);
        setValuesForKey("CoinsForNbrMultiplier", 2);
        setValuesForKey("isGreedyGameOn",true);
        setValuesForKey("isBranchSDKOn",false);

        setValuesForKey("isBee7SDKOn",false);

        //fb values
        setValuesForKey("isFBEnabled", false);
        setValuesForKey("fb_login_button_str", "LOGIN & CLAIM");
        setValuesForKey("fb_login_msg_str", "LOGIN WITH FACEBOOK \n AND GET...");
        setValuesForKey("fb_login_coins_reward", 1000);
        setValuesForKey("fb_login_show_probability", 3);


        setValuesForKey("fb_invite_button_str", "INVITE FRIENDS");
        setValuesForKey("fb_invite_out_of_energy_probability", 20);
        setValuesForKey("fb_invite_no_ball_review_probability", 20);
        setValuesForKey("fb_invite_min_invites", 3);
        setValuesForKey("fb_invite_response_str_multiple", "YOUR REQUESTS HAVE BEEN SENT.");
        setValuesForKey("fb_invite_response_str_single", "YOUR REQUEST HAS BEEN SENT.");
        setValuesForKey("fb_invite_energy_gain", 20);

        setValuesForKey("bee7_bubble_index", 1);

        setValuesForKey("StrBranchShare", "Check this game...");
        setValuesForKey("isLotteryOn",false);
        setValuesForKey("isTreasureDataOn",true);
        // Setting the flag any earlier would send the remaining keys of the first pass to the
        // config branch, where a null config writes nothing and they stay unset.
        PrefHelper.setBoolForKey(app, "isDefaultSet", true);
    }

}
