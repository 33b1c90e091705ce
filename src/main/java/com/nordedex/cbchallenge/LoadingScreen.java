/*
 * Shows a bottom-anchored progress dialog until a "notify_loadingscreen" local broadcast arrives,
 * sent either when the Parse config fetch started by MyApplication.GetParseConfig finishes or by a
 * 7-second timer. Only the first broadcast counts, guarded by the stored isAppActivityStarted
 * flag. It leads through a GeneralUtil permission request to startAppActivity, which sets up
 * MoiGameConfig, push registration and the lottery, then opens MoiHomeAct once the winner check
 * calls back.
 */
package com.nordedex.cbchallenge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.nordedex.android.util.AskPermissionObserver;
import com.nordedex.android.util.GeneralUtil;
import com.nordedex.lottery.LotteryMainActivity;
import com.social.leaderboard2.core.MoiGameConfig;
import com.social.leaderboard2.core.MoiNetworkUtils;
import com.social.leaderboard2.ui.MoiHomeAct;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

public class LoadingScreen extends Activity
{
	public static LoadingScreen _LoadingActivity;
	/**
	 * Set to this activity in onCreate, after the early-finish check; the receiver,
	 * startAppActivity and the lottery callback use it as their Context.
	 */
	static Activity app = null;
	private ProgressDialog loading_dialog;

	/**
	 * Handles every "notify_loadingscreen" broadcast alike without reading its event extra, so
	 * timeout and parse_done are treated the same.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isAppActivityStarted = PrefHelper.getBoolForKey(app, "isAppActivityStarted", false);
			// Whichever broadcast arrives first sets the flag, so the later one is ignored;
			// without it startAppActivity could run twice and open MoiHomeAct twice.
			if(!isAppActivityStarted) {
				PrefHelper.setBoolForKey(app, "isAppActivityStarted", true);
				Log.d("PUSHLOG", "onReceive");
				GeneralUtil.askPermission(LoadingScreen.this, new AskPermissionObserver() {
					@Override
					public void onAskPermission(boolean permission) {
						startAppActivity();
					}
				});
			}

		}
	};

	/**
	 * Unregistering stops a broadcast that comes after destruction, such as the timer posted in
	 * onCreate, from starting the flow.
	 */
	@Override
	protected void onDestroy()
	{
		MyConstants.MyDebug("LoadingScreen onDestroy");
		if(mMessageReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		}
		if(loading_dialog != null) {
			loading_dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);

		// A launcher relaunch into a task where this is not the root activity just finishes,
		// returning the user to the existing task instead of restarting the loading flow.
		if (!isTaskRoot()
				&& getIntent() != null
				&& getIntent().getAction() != null
				&& getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
				&& getIntent().getAction().equals(Intent.ACTION_MAIN)) {

			finish();
			return;
		}

		app = this;

        // A "notification" extra equal to "true" in any case marks a reward push launch and leaves
        // directLaunch as stored; any other value, or no extra, clears directLaunch.
        String myStr = getIntent().getStringExtra("notification");
        if(myStr != null) {
        	if(myStr.equalsIgnoreCase("true")) {
        		Log.d("PUSHLOG", ""+myStr);
        		PrefHelper.setBoolForKey(app, "rewardPushNotification", true);	
        	}
        	else {
        		
        		PrefHelper.setBoolForKey(this, "directLaunch", false);
        	}
        }
        else {
        
        	PrefHelper.setBoolForKey(this, "directLaunch", false);
        }
        
        
        Log.d("cocos2d-x debug", "rewardPushNotification " + PrefHelper.getBoolForKey(app, "rewardPushNotification",false));
        
		Fabric.with(this, new Crashlytics());
		// Reset on every create so a value stored by an earlier launch cannot block the receiver.
		PrefHelper.setBoolForKey(app,"isAppActivityStarted",false);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
				new IntentFilter("notify_loadingscreen"));
		// The receiver is registered before this call so the parse_done broadcast from the fetch's
		// completion finds it in place.
		MyApplication.GetParseConfig();
        Log.e("DEBUG", "LoadingScreen onCreate called...");
        setContentView(R.layout.loading);

        loading_dialog = ProgressDialog.show(this, "", "Loading please wait..", true);

        loading_dialog.getWindow().setGravity(Gravity.BOTTOM);
        loading_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		MyConstants.MyDebug("LoadingScreen onCreate");
        Log.e("APP_FLOW", "LoadingScreen onCreate");


        // Fallback: after 7000 ms the timeout broadcast starts the app even if the Parse config
        // has not answered.
        new Handler().postDelayed(new Runnable(){
			public void run(){
				notifyOnTimeOut();
			}
		}, 7000);
    }
	
	void notifyOnTimeOut()
	{
		Log.e("APP_FLOW", "LoadingScreen notifyOnTimeOut");
		Intent i = new Intent("notify_loadingscreen");
		Bundle b = new Bundle();
		b.putString("event", "timeout");
		i.putExtras(b);
		LocalBroadcastManager.getInstance(this).sendBroadcast(i);
	}

	/**
	 * Runs from the permission observer; this activity finishes only when checkIfUserIsWinner
	 * calls back, so the dialog stays up until then.
	 */
	public void startAppActivity() {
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


		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1234);

		// Only caches ANDROID_ID in the device_id preference; nothing is returned.
		getDeviceID();

		if(MainActivity.isNetworkAvailableNow(app))
		{
			MoiNetworkUtils net = MoiNetworkUtils.getInstance();
			net.vRegisterGCM(app);
		}

		LotteryMainActivity.setGameName(getApplicationName(app));
		LotteryMainActivity.setGameVersion(""+getCurrentVersionCode());
		LotteryMainActivity.setTokenId("");
		LotteryMainActivity.setGameId("2");

		Log.d("PUSHLOG", "was here 10");

		//if directLaunch not found reset the reward notification
		if(!PrefHelper.getBoolForKey(app, "directLaunch",false))
		{
			// A rewardPushNotification from an earlier push survives only while directLaunch is
			// true, which onCreate leaves untouched only for a "true" notification launch.
			PrefHelper.setBoolForKey(app, "rewardPushNotification", false);
			Log.d("PUSHLOG", "was here 11");

		}
        
        Log.d("cocos2d-x debug", "rewardPushNotification 2 " + PrefHelper.getBoolForKey(app, "rewardPushNotification",false));
        
		// Reset the winner flag until the lottery check completes
		PrefHelper.setBoolForKey(app, "userIsWinner", false);

		LotteryMainActivity.init(app);
		LotteryMainActivity tmp = new LotteryMainActivity();

        Log.d("cocos2d-x debug", "rewardPushNotification 3 " + PrefHelper.getBoolForKey(app, "rewardPushNotification",false));
        
		// The boolean passed to onSuccess is stored as userIsWinner before MoiHomeAct starts with
		// NEW_TASK and CLEAR_TOP; finishing right after also runs onDestroy's cleanup.
		tmp.checkIfUserIsWinner(true, new LotteryMainActivity.onTaskCompleted() {
			@Override
			public void onSuccess(boolean success) {
				Log.d("lotteryissue",""+success);
				PrefHelper.setBoolForKey(app, "userIsWinner", success);
				Intent mainIntent = new Intent(app, MoiHomeAct.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				finish();
			}
		});



	}
	
	
	public void getDeviceID() 
	{
		String str = PrefHelper.getStringForKey(app, "device_id", "");
		// An empty stored value means no id yet, so ANDROID_ID is read once and reused on later
		// launches.
		if (str.length() <= 0) 
		{
			str = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			PrefHelper.setStringForKey(app, "device_id",str);
		}
	}
	
	boolean appInstalledOrNot(String uri) 
	{
		PackageManager packageManager = getPackageManager();
		boolean app_installed = false;
		try 
		{
			packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			app_installed = false;
		}
		return app_installed;
	}
	
	
	/**
	 * Returns 0 if the own-package lookup fails; the value reaches MoiGameConfig.gvc and the
	 * lottery version as a string.
	 */
	public int getCurrentVersionCode() {
		int currentVersionCode = 0;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			currentVersionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
		}
		return currentVersionCode;

	}

	public String getApplicationName(Context context) {
		int stringId = context.getApplicationInfo().labelRes;
		return context.getString(stringId);
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();

		// Branch sessions open here and close in onStop only while the isBranchSDKOn preference,
		// written by MyApplication from defaults or remote config, is true.
		if(PrefHelper.getBoolForKey(app, "isBranchSDKOn", false))
		{
			Branch branch = Branch.getInstance(getApplicationContext());
			branch.initSession();
		}
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		if(PrefHelper.getBoolForKey(app, "isBranchSDKOn", false))
		{
			Branch branch = Branch.getInstance();
			branch.closeSession();
		}
	}

	/**
	 * grantResults is not read: the observer held in GeneralUtil.externalObserver is always told
	 * true, whatever the user chose.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		GeneralUtil.externalObserver.onAskPermission(true);
	}
}
