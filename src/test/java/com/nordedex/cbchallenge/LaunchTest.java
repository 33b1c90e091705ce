/*
 * Runs LoadingScreen's launch flow end to end: it fetches the remote config, asks for the
 * phone-state permission, checks whether this device holds a winning lottery ticket and then opens
 * MoiHomeAct. Network calls go through an HTTP proxy, set by system property, to a StubServer
 * loaded from sample data, or to a closed port to play a server that is down. grantPermission
 * answers the prompt the way Android would. tearDown stops the server, clears the proxy and the
 * stored config, and resets the Parse state so no test leaks into the next.
 */
package com.nordedex.cbchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.nordedex.android.util.GeneralUtil;
import com.nordedex.lottery.LotteryUtils;
import com.parse.ParseTestReset;
import com.social.leaderboard2.ui.MoiHomeAct;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<LoadingScreen>> launched = new ArrayList<>();
    private StubServer server;

    @After
    public void tearDown() {
        // LocalBroadcastManager outlives a test: destroy each splash so that its receiver goes.
        launched.forEach(ActivityController::destroy);
        if (server != null) {
            server.stop();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        MyConstants.MyParseConfig = null;
        ParseTestReset.reset();
    }

    /**
     * The JDK's URL stack reads http.proxyHost and http.proxyPort, so every plain HTTP request of
     * the app goes to this port whatever host its URL names.
     */
    private void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    private void startServer(JSONObject data) throws Exception {
        server = StubServer.start(data);
        proxyTo(server.port());
    }

    /**
     * Kept so tearDown can destroy each controller, however far the test took it.
     */
    private ActivityController<LoadingScreen> launch(Intent intent) {
        ActivityController<LoadingScreen> controller = Robolectric.buildActivity(LoadingScreen.class, intent);
        launched.add(controller);
        return controller;
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LoadingScreen.class);
    }

    /** The user answers the permission prompt; the flow then runs to the lottery's winner check. */
    private void grantPermission(LoadingScreen screen) throws Exception {
        // The permission prompt comes only after the config step, which runs off the main thread,
        // so the looper is pumped until the prompt appears.
        assertTrue(Loopers.idleUntil(() -> shadowOf(screen).getLastRequestedPermission() != null, 20000));
        assertEquals(GeneralUtil.PERMISSION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the prompt as a started activity. Taking it off and finding nothing
        // else queued shows that the flow waits.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        assertNull("the flow waits for the permission answer", shadowOf(screen).peekNextStartedActivity());
        // Granting in the shadow app and then calling onRequestPermissionsResult by hand plays the
        // user's answer.
        shadowOf(app).grantPermissions(GeneralUtil.PERMISSION);
        screen.onRequestPermissionsResult(GeneralUtil.PERMISSION_REQUEST_CODE,
                new String[]{GeneralUtil.PERMISSION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(Loopers.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 20000));
    }

    @Test
    public void launchFetchesTheConfigAsksPermissionAndOpensTheHomeForAWinner() throws Exception {
        JSONObject data = StubServer.loadData("stubs/server/sample-data.json");
        String deviceId = LotteryUtils.getUniquePsuedoID(app);
        // A ticket CB1001 under this device's pseudo id is what marks the device as a winner in
        // the stub data.
        data.getJSONObject("tickets").put(deviceId, new JSONArray()
                .put(new JSONObject().put("TicketId", "1001").put("Ticket", "CB1001").put("IssuedAt", 0)));
        startServer(data);
        // The flow stores ANDROID_ID as device_id, which is checked at the end.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        LoadingScreen screen = launch(launcherIntent()).setup().get();
        assertTrue(Loopers.idleUntil(() -> shadowOf(screen).getLastRequestedPermission() != null, 20000));
        // The fetched config is stored before the prompt: Target gp and interstitialOn false come
        // from the stub, not from the defaults ps and true.
        assertEquals("gp", PrefHelper.getStringForKey(app, "Target", ""));
        assertFalse(PrefHelper.getBoolForKey(app, "interstitialOn", true));

        grantPermission(screen);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MoiHomeAct.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertTrue(PrefHelper.getBoolForKey(app, "userIsWinner", false));
        assertEquals("9774d56d682e549c", PrefHelper.getStringForKey(app, "device_id", ""));
    }

    @Test
    public void withTheServerDownTheTimeoutStillLeadsHomeWithTheDefaults() throws Exception {
        // Binding and closing a socket frees a port nothing listens on, so every request through
        // the proxy fails fast.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        proxyTo(closedPort);
        // Set true first, so the test can see the failed winner check turn it false.
        PrefHelper.setBoolForKey(app, "userIsWinner", true);

        LoadingScreen screen = launch(launcherIntent()).setup().get();
        // Seven seconds of looper time pass the fetch timeout, after which the flow goes on with
        // the stored defaults.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        grantPermission(screen);

        assertEquals(MoiHomeAct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PrefHelper.getBoolForKey(app, "userIsWinner", true));
        assertEquals("ps", PrefHelper.getStringForKey(app, "Target", ""));
        assertTrue(PrefHelper.getBoolForKey(app, "interstitialOn", false));
    }

    @Test
    public void remoteConfigStoresDefaultsThenFetchedValuesAndKeepsWhatTheFetchLacks() throws Exception {
        startServer(StubServer.loadData("stubs/server/sample-data.json"));

        // The defaults are written before the fetch starts, so Target ps and Interstitialdelay 60
        // are there as soon as the call returns.
        MyApplication.GetParseConfig();
        assertEquals("ps", PrefHelper.getStringForKey(app, "Target", ""));
        assertEquals(60, PrefHelper.getIntegerForKey(app, "Interstitialdelay", 0));

        // MyParseConfig becomes non-null when the fetch lands. Fetched values then replace the
        // defaults, e.g. Interstitialdelay goes from 60 to 30.
        assertTrue(Loopers.idleUntil(() -> MyConstants.MyParseConfig != null, 20000));
        assertEquals("gp", PrefHelper.getStringForKey(app, "Target", ""));
        assertEquals(30, PrefHelper.getIntegerForKey(app, "Interstitialdelay", 0));
        assertFalse(PrefHelper.getBoolForKey(app, "interstitialOn", true));
        assertTrue(PrefHelper.getBoolForKey(app, "IncentOn", false));
        assertEquals(2, PrefHelper.getIntegerForKey(app, "VerstionCode", 0));
        assertEquals("1.0.0", PrefHelper.getStringForKey(app, "Versionno", ""));
    }

    @Test
    public void theNotificationExtraMarksARewardPushAndAPlainLaunchClearsDirectLaunch() {
        // Only create runs here, so just onCreate's handling of the extra is checked:
        // notification=true sets rewardPushNotification.
        launch(launcherIntent().putExtra("notification", "true")).create();
        assertTrue(PrefHelper.getBoolForKey(app, "rewardPushNotification", false));

        PrefHelper.setBoolForKey(app, "directLaunch", true);
        // A launcher intent without the extra sets directLaunch back to false.
        launch(launcherIntent()).create();
        assertFalse(PrefHelper.getBoolForKey(app, "directLaunch", true));
    }
}
