/*
 * Runs the whole app under Robolectric as one scripted pass. Plain HTTP traffic is sent to a local
 * StubServer through the JVM proxy properties, and each screen is built with setup(). follow then
 * moves on to whatever activity the current one starts, once Loopers.idleUntil sees it. The
 * permission step is answered by hand, because Robolectric records the request without replying to
 * it. print and collect gather the visible text of a screen and of its open dialogs, and the
 * finally block undoes the proxy properties and calls ParseTestReset.reset.
 */
package com.nordedex.cbchallenge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordedex.android.util.GeneralUtil;
import com.nordedex.lottery.LotteryMainActivity;
import com.parse.ParseTestReset;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * The run command, not a test: `mvn -B test -Dtest=RunApp`. Starts the stand-in server, launches
 * the app as the launcher does, answers the permission prompt as a user would, follows each
 * screen to the game, then opens the lottery from the game, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(StubServer.loadData("stubs/server/sample-data.json"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The standard http.proxyHost and http.proxyPort properties make URL connections send
        // plain http requests to the server's port; https requests are not covered by them.
        System.setProperty("http.proxyPort", "" + server.port());
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), LoadingScreen.class);
            // setup() takes the activity through create, start and resume, so its views exist
            // before print reads them.
            Activity screen = Robolectric.buildActivity(LoadingScreen.class, launcher).setup().get();
            print(screen);

            // Waits until the loading screen has asked for a permission, giving up after the 20000
            // limit passed to idleUntil.
            Loopers.idleUntil(() -> shadowOf(screen).getLastRequestedPermission() != null, 20000);
            System.out.println("Permission prompt: " + GeneralUtil.PERMISSION + " -> allowed");
            // Removes the oldest recorded started intent, if there is one, so that follow(screen)
            // below picks up only an activity started after the grant.
            shadowOf(screen).getNextStartedActivity();
            // Grants the permission at the application level, so later permission checks pass; the
            // callback on the next line then tells the activity as a user's answer would.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GeneralUtil.PERMISSION);
            screen.onRequestPermissionsResult(GeneralUtil.PERMISSION_REQUEST_CODE,
                    new String[]{GeneralUtil.PERMISSION}, new int[]{PackageManager.PERMISSION_GRANTED});

            Activity home = follow(screen);
            print(home);
            Activity game = follow(home);
            print(game);

            System.out.println("The game opens the lottery.");
            // The lottery is started directly from the game's context instead of through a click,
            // and follow(game) then builds it from the recorded intent.
            game.startActivity(new Intent(game, LotteryMainActivity.class));
            Activity lottery = follow(game);
            // Waits until the start date field has text, so the printed lottery screen shows a
            // filled value rather than an empty one.
            Loopers.idleUntil(() -> ((TextView) lottery.findViewById(com.nordedex.lottery.R.id.start_date_value_txtview)).length() > 0, 20000);
            print(lottery);
        } finally {
            // This runs even when a step above throws. Clearing the properties keeps later tests
            // in the same JVM from sending requests to a proxy port that has been stopped.
            server.stop();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            ParseTestReset.reset();
        }
    }

    /** Lets the clock run until the activity starts another, then creates that one. */
    private static Activity follow(Activity from) throws Exception {
        // peek leaves the intent in the queue, so the next line can take it.
        Loopers.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 20000);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's explicit component; an intent without a component
        // would throw NullPointerException here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(Activity activity) throws InterruptedException {
        Loopers.idleUntil(() -> true, 0);
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // A screen that has called finish is marked, because it is still printed.
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("   shows: " + texts);
        // getShownDialogs lists every dialog shown during the run, so only those still showing and
        // owned by this activity are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && owner(dialog.getContext()) == activity) {
                List<String> dialogTexts = new ArrayList<>();
                collect(dialog.getWindow().getDecorView(), dialogTexts);
                System.out.println("   dialog: " + dialogTexts);
            }
        }
    }

    /**
     * Follows the chain of base contexts until it reaches an Activity or a context that is not a
     * wrapper; Activity itself is a ContextWrapper, hence the stop. For example, a dialog's
     * ContextThemeWrapper whose base is the game activity yields the game activity.
     */
    private static Context owner(Context context) {
        return context instanceof ContextWrapper && !(context instanceof Activity) ? owner(((ContextWrapper) context).getBaseContext()) : context;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are also TextViews, so their labels are collected; views with
        // empty text are left out.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in child order, so the texts appear in layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
