/*
 * Exercises the lottery screens against a StubServer reached through an HTTP proxy. The cases
 * cover the question gate, the active campaign and its banner, ticket collection with its
 * countdown, the ticket list, past winners, the terms page, the winner's claim form and the events
 * logged on close. setUp gives the lottery its game settings and builds MainActivity, so its
 * static calls have an instance. open restarts the server on the current data, sets whether the
 * questions count as answered, and waits until the campaign dates show or the screen finishes. The
 * helpers find views in an activity, dialog or view alike, wait for a dialog or a toast, and
 * parcel each started intent before building the next screen from it.
 */
package com.nordedex.cbchallenge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nordedex.lottery.*;
import com.parse.ParseTestReset;

import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    private Application app;
    private StubServer server;
    private JSONObject data;
    private String device;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The lottery settings are static, so each test sets them again before any screen opens.
        LotteryMainActivity.init(app);
        LotteryMainActivity.setGameName("Cricket");
        LotteryMainActivity.setGameVersion("1");
        LotteryMainActivity.setTokenId("");
        LotteryMainActivity.setGameId("2");
        // The pseudo id is built only from Build fields, so it is the same id each time. tickets
        // stores this device's tickets under it in the stub data.
        device = LotteryUtils.getUniquePsuedoID(app);
        // MainActivity's onCreate sets its static instance and routes lottery events into the
        // GameEvents log, which the close test reads.
        Robolectric.buildActivity(MainActivity.class).setup();
        data = StubServer.loadData("stubs/server/sample-data.json");
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        ParseTestReset.reset();
    }

    private LotteryMainActivity open(boolean answered) throws Exception {
        // Each open restarts the server, so edits made to data since the last open are served.
        if (server != null) server.stop();
        server = StubServer.start(data);
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", "" + server.port());
        // The answered flag lives in the lottery's own prefs file, and false brings up the
        // question dialog.
        app.getSharedPreferences("QUESTION_ANSWER", Context.MODE_PRIVATE).edit().putBoolean("IS_QUESTIONS_ANSWERED", answered).commit();
        LotteryMainActivity a = Robolectric.buildActivity(LotteryMainActivity.class, new Intent(app, LotteryMainActivity.class)).setup().get();
        // The dates appear once the campaign loads. A screen that finishes instead, as with no
        // campaigns, also ends the wait.
        assertTrue(Loopers.idleUntil(() -> text(a, R.id.start_date_value_txtview).length() > 0 || a.isFinishing(), 10000));
        return a;
    }

    private void tickets(String... codes) throws Exception {
        JSONArray mine = new JSONArray();
        // A code such as CB0001 gets TicketId 0001, its text after the first two characters.
        for (String c : codes) mine.put(new JSONObject().put("TicketId", c.substring(2)).put("Ticket", c).put("IssuedAt", 0));
        data.getJSONObject("tickets").put(device, mine);
    }

    /**
     * Activity, Dialog and View each have their own findViewById, so the helper picks one by type.
     */
    private static View find(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    private static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    private static void click(Object in, int id) {
        find(in, id).performClick();
    }

    /**
     * Converts the countdown fields to seconds, e.g. 0 h, 59 min and 59 s give 3599.
     */
    private static int secondsShown(Activity a) {
        return Integer.parseInt(text(a, R.id.hrs_value_txtview)) * 3600 + Integer.parseInt(text(a, R.id.mins_value_txtview)) * 60
                + Integer.parseInt(text(a, R.id.secs_value_txtview));
    }

    private static Dialog dialogWith(int id) throws InterruptedException {
        Dialog[] d = new Dialog[1];
        assertTrue(Loopers.idleUntil(() -> {
            // Keeps the last showing dialog that holds the view, since dialogs from earlier steps
            // can stay in the shown list.
            for (Dialog x : ShadowDialog.getShownDialogs()) if (x.isShowing() && x.findViewById(id) != null) d[0] = x;
            return d[0] != null;
        }, 10000));
        return d[0];
    }

    /** The next started intent, parcelled as Android passes it between activities. */
    private static Intent started(Activity a) throws InterruptedException {
        assertTrue(Loopers.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        // A round trip through a Parcel checks that the extras survive real passing between
        // activities. The test's class loader lets extras of the app's own classes be read back.
        Parcel p = Parcel.obtain();
        shadowOf(a).getNextStartedActivity().writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent i = Intent.CREATOR.createFromParcel(p);
        i.setExtrasClassLoader(LotteryTest.class.getClassLoader());
        return i;
    }

    private static void toast(String msg) throws InterruptedException {
        assertTrue(msg, Loopers.idleUntil(() -> msg.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    private static int background(View v) {
        // Compares backgrounds by the drawable resource they were made from, e.g. lottery_btn_4
        // while collect is waiting.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void questionsGate() throws Exception {
        LotteryMainActivity a = open(false);
        // After one submit of 4, the dialog shows 2 + 3 = with an empty field. Submitting 5 then
        // passes the gate: it stores the flag and closes the dialog without finishing the screen.
        Dialog q = dialogWith(R.id.question_dialog_question_textView);
        EditText answer = q.findViewById(R.id.question_dialog_answer_editText);
        answer.setText("4");
        click(q, R.id.question_dialog_submit_btn);
        assertEquals("2 + 3 = ", text(q, R.id.question_dialog_question_textView));
        assertEquals("", answer.getText().toString());
        answer.setText("5");
        click(q, R.id.question_dialog_submit_btn);
        assertTrue(app.getSharedPreferences("QUESTION_ANSWER", Context.MODE_PRIVATE).getBoolean("IS_QUESTIONS_ANSWERED", false));
        assertFalse(q.isShowing());
        assertFalse(a.isFinishing());

        a = open(false);
        q = dialogWith(R.id.question_dialog_question_textView);
        answer = q.findViewById(R.id.question_dialog_answer_editText);
        // The screen stays open through nine wrong answers, and the tenth finishes it with the
        // flag still false.
        for (int i = 0; i < 10; i++) {
            assertFalse(a.isFinishing());
            answer.setText("0");
            click(q, R.id.question_dialog_submit_btn);
        }
        assertTrue(a.isFinishing());
        assertFalse(app.getSharedPreferences("QUESTION_ANSWER", Context.MODE_PRIVATE).getBoolean("IS_QUESTIONS_ANSWERED", false));

        a = open(false);
        // Closing the question dialog finishes the lottery screen as well.
        click(dialogWith(R.id.question_dialog_close_btn), R.id.question_dialog_close_btn);
        assertTrue(a.isFinishing());
    }

    @Test
    public void activeCampaignShowsItsDatesAndStoresItsId() throws Exception {
        LotteryMainActivity a = open(true);
        // The stub campaign's dates show as day, short month and two-digit year, and its id 7 is
        // stored in the campaign prefs.
        assertEquals("08 Jan 15", text(a, R.id.start_date_value_txtview));
        assertEquals("08 Feb 15", text(a, R.id.end_date_value_txtview));
        assertEquals("7", app.getSharedPreferences("LOTTERY_CAMPAIGN_DATA", Context.MODE_PRIVATE).getString("LOTTERY_CAMPAIGN_ID", ""));
        ImageView banner = a.findViewById(R.id.lucky_draw_main_screen_campaign_imageView);
        // The banner loads off the main thread and posts back. Each round advances the looper 100
        // ms and looks for the stub banner's colour in the first pixel.
        assertTrue(Loopers.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return banner.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(0, 0) == 0xff8c3cc8; // stubs/server/img/banner.png
        }, 10000));

        // An empty campaign list finishes the screen and shows a toast.
        data.put("campaigns", new JSONArray());
        assertTrue(open(true).isFinishing());
        toast("No campaigns available. Try again later");
    }

    @Test
    public void collectShowsTheTicketAndCountsDownThenTheServerRefuses() throws Exception {
        // Timer 1 gives a one-hour wait between tickets, shown as 3600 seconds give or take one.
        data.getJSONArray("campaigns").getJSONObject(0).put("Timer", "1");
        LotteryMainActivity a = open(true);
        Button collect = a.findViewById(R.id.collect_your_tickets_btn);
        View countdown = a.findViewById(R.id.countdown_main_ll);
        collect.performClick();
        assertEquals("CB1001", text(dialogWith(R.id.ticket_dialog_textView), R.id.ticket_dialog_textView));
        assertEquals(R.drawable.lottery_btn_4, background(collect));
        assertFalse(collect.isClickable());
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals(3600, secondsShown(a), 1);

        // After 61 minutes the countdown has run out: the button can be clicked again and the
        // countdown hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertEquals(R.drawable.lottery_btn_3, background(collect));
        assertTrue(collect.isClickable());
        assertEquals(View.GONE, countdown.getVisibility());

        // The server refuses this second collect. The screen shows a wait again, now between 3000
        // and 3600 seconds, and disables the button.
        collect.performClick();
        toast("You can collect your next ticket later.");
        assertTrue(secondsShown(a) > 3000 && secondsShown(a) < 3600);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals(R.drawable.lottery_btn_4, background(collect));
    }

    @Test
    public void yourTicketsListsThisDevicesTicketsAndCloseEndsTheLottery() throws Exception {
        tickets("CB0001", "CB0002");
        LotteryMainActivity a = open(true);
        click(a, R.id.your_tickets_ll);
        // The list screen is built from the parcelled intent, the way Android would start it.
        LotteryUserTicketListActivity list = Robolectric.buildActivity(LotteryUserTicketListActivity.class, started(a)).setup().get();
        assertEquals("Total Tickets - 2", text(list, R.id.user_ticket_list_count));
        GridView grid = list.findViewById(R.id.user_ticket_list_gridView);
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) assertEquals("CB000" + (i + 1), ((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());

        click(list, R.id.user_ticket_list_close_btn);
        Intent back = started(list);
        // Close goes back to the lottery with CLEAR_TOP, and a lottery started from that intent
        // finishes at once. Back finishes only the list.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(Robolectric.buildActivity(LotteryMainActivity.class, back).setup().get().isFinishing());
        click(list, R.id.user_ticket_list_back_btn);
        assertTrue(list.isFinishing());
    }

    @Test
    public void pastWinnersShowEachRowOrTheTextRowWhenEmpty() throws Exception {
        LotteryMainActivity a = open(true);
        click(a, R.id.view_past_winners_btn);
        Activity w = Robolectric.buildActivity(LotteryPreviousWinnersActivity.class, started(a)).setup().get();
        TableLayout table = w.findViewById(R.id.previous_winners_list_child_tableLayout);
        // Two stub winners give two rows. The first row's four fields are joined with | for one
        // check, and the text row used only when there are no winners stays hidden.
        assertEquals(2, table.getChildCount());
        View row = table.getChildAt(0);
        assertEquals("Cricket Bat|08 Jan '15|CB0042|Ravi", text(row, R.id.prize_textView) + "|" + text(row, R.id.prize_date_textView)
                + "|" + text(row, R.id.prize_ticket_code_textView) + "|" + text(row, R.id.prize_winner_textView));
        assertEquals("Winnner name", text(table.getChildAt(1), R.id.prize_winner_textView));
        assertEquals(View.GONE, w.findViewById(R.id.previous_winners_list_text_tableRow).getVisibility());

        // With no winners, the text row shows and the scroll view that holds the table hides.
        data.put("winners", new JSONArray());
        a = open(true);
        click(a, R.id.view_past_winners_btn);
        w = Robolectric.buildActivity(LotteryPreviousWinnersActivity.class, started(a)).setup().get();
        assertEquals(View.VISIBLE, w.findViewById(R.id.previous_winners_list_text_tableRow).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.previous_winners_list_child_scrollView).getVisibility());
    }

    @Test
    public void termsLinkOpensTheTermsPage() throws Exception {
        LotteryMainActivity a = open(true);
        click(a, R.id.terms_conditions_textview);
        Activity web = Robolectric.buildActivity(LotteryWebViewActivity.class, started(a)).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // LotteryWebViewActivity loads its weburl extra, so this checks the address that the terms
        // link put there.
        assertEquals("http://games.example/TMS/TC", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void winnerClaimsThePrizeThroughTheCheckedForm() throws Exception {
        // CB1001 is the winning ticket in the stub data, so opening the screen brings up the
        // congratulations dialog.
        tickets("CB1001");
        open(true);
        Dialog congrats = dialogWith(R.id.congrats_dialog_prize_name_textView);
        assertEquals("Cricket Bat", text(congrats, R.id.congrats_dialog_prize_name_textView));
        click(congrats, R.id.congrats_dialog_claim_btn);
        Dialog form = dialogWith(R.id.claim_submission_form_dialog_submit_btn);
        EditText name = form.findViewById(R.id.claim_submission_form_dialog_full_name_editText);
        EditText email = form.findViewById(R.id.claim_submission_form_dialog_email_editText);
        EditText mobile = form.findViewById(R.id.claim_submission_form_dialog_mobile_editText);
        // Each row has one bad field plus the toast it should give, and the form stays up each
        // time: an empty name, an email with no domain, then a 5-digit number, since 10 digits are
        // required.
        String[][] steps = {{"", "asha@mail.example", "9876543210", "Enter a correct name."},
                {"Asha", "asha@", "9876543210", "Enter a correct email id."},
                {"Asha", "asha@mail.example", "98765", "Enter a valid contact number."}};
        for (String[] s : steps) {
            name.setText(s[0]);
            email.setText(s[1]);
            mobile.setText(s[2]);
            click(form, R.id.claim_submission_form_dialog_submit_btn);
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
            assertTrue(form.isShowing());
        }
        mobile.setText("9876543210");
        click(form, R.id.claim_submission_form_dialog_submit_btn);
        toast("Details submitted. We will contact you and ship the prize.");
        // The stub server records the submitted claim fields, with this device's pseudo id as
        // DeviceId.
        assertEquals(Map.of("DeviceId", device, "Name", "Asha", "MobileNumber", "9876543210", "EmailId", "asha@mail.example"),
                server.claims().get(0));

        // closed while the winner check is still pending: no dialog comes up on the closed screen
        // started without setup's idling, then one task at a time, so that the check's answer stays queued
        ActivityController<LotteryMainActivity> closing = Robolectric.buildActivity(LotteryMainActivity.class, new Intent(app, LotteryMainActivity.class)).create().start().resume();
        // Sleeps 5 ms when the looper is idle so the background fetch can post its reply, and
        // otherwise runs a single queued task.
        for (long end = System.currentTimeMillis() + 10000; text(closing.get(), R.id.start_date_value_txtview).isEmpty() && System.currentTimeMillis() < end; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        click(closing.get(), R.id.lucky_draw_main_screen_close_btn);
        closing.pause().stop().destroy();
        // Pumps the looper for 1.5 s with a condition that never holds, so every queued reply runs
        // before the dialogs are checked.
        Loopers.idleUntil(() -> false, 1500);
        for (Dialog x : ShadowDialog.getShownDialogs())
            assertFalse(x.isShowing() && x.findViewById(R.id.congrats_dialog_prize_name_textView) != null);
    }

    @Test
    public void closeReportsTheSessionToTheGameEventLog() throws Exception {
        tickets("CB0001");
        LotteryMainActivity a = open(true);
        // Collecting one ticket adds to the one already held, so the close event reports a count
        // of 2.
        click(a, R.id.collect_your_tickets_btn);
        dialogWith(R.id.ticket_dialog_textView);
        click(a, R.id.your_tickets_ll);
        started(a);
        click(a, R.id.lucky_draw_main_screen_close_btn);
        assertTrue(a.isFinishing());
        List<String> events = ShadowLog.getLogsForTag("GameEvents").stream().map(l -> l.msg).collect(Collectors.toList());
        assertTrue(events.contains("Close Lottery {Ticket collected=true}"));
        assertTrue(events.contains("Close Lottery {Existing ticket count=2}"));
        // The remaining time is logged in milliseconds. Stripping every non-digit parses it, and
        // it must lie between zero and 24 hours.
        long left = events.stream().filter(e -> e.startsWith("Close Lottery {Time remaining for next ticket="))
                .mapToLong(e -> Long.parseLong(e.replaceAll("\\D", ""))).findFirst().getAsLong();
        assertTrue(left > 0 && left <= 24 * 3600000L);
    }
}
