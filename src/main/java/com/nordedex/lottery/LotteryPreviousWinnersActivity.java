/*
 * Shows the previous winners passed in the launching Intent as a table in a window narrower than
 * the screen. onCreate sizes the window and reads the list. It then adds one inflated row per
 * winner, or shows only a text row when the list is empty. Prize images load through a Volley
 * ImageLoader that getImageLoader creates once and reuses for every row, and onDestroy stops its
 * queue. Back returns to the caller, while close brings LotteryMainActivity forward.
 */
package com.nordedex.lottery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class LotteryPreviousWinnersActivity extends Activity {

    private static final String TAG = "LotteryPreviousWinnersActivity";

    private ArrayList<LotteryPreviousWinner> previousWinnersList;

    //////PREVIOUS_WINNER_LIST
    private ScrollView mScrollView;
    private TableLayout tableLayout;
    private TableRow textTableRow;
    ///Images
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The window is made 90 percent of the screen width, applied by setLayout below. For
        // example, 1080 px gives 972 px after the int cast, and the height wraps the content.
        int width = (int) (dm.widthPixels * .9);
        setContentView(R.layout.lottery_previous_winners_activity);
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        //////Getting previousWinnersList from main activity/////
        Intent intent = getIntent();
        // Callers must supply "winner_list", because size() is called on it straight away.
        previousWinnersList = intent.getParcelableArrayListExtra("winner_list");
        Log.e(TAG, "previousWinnersList.size()::  " + previousWinnersList.size());

        /////////////////PREVIOUS_WINNER_LIST///////////////////
        mScrollView = (ScrollView) findViewById(R.id.previous_winners_list_child_scrollView);
        tableLayout = (TableLayout) findViewById(R.id.previous_winners_list_child_tableLayout);
        textTableRow = (TableRow) findViewById(R.id.previous_winners_list_text_tableRow);
        /////If previousWinnersList is not empty then show table view else show text---PREVIOUS WINNERS LIST
        if (previousWinnersList.size() > 0) {
            mScrollView.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.VISIBLE);
            textTableRow.setVisibility(View.GONE);

            for (int i = 0; i < previousWinnersList.size(); i++) {

                TableRow tr = null;
                try {
                    LayoutInflater ll = getLayoutInflater();
                    tr = (TableRow) ll.inflate(R.layout.lottery_previous_winners_table_row_layout, null);
                } catch (Exception e) {
                    System.out.println("Exception" + e);
                }

                TextView prizeTextView = (TextView) tr.findViewById(R.id.prize_textView);
                prizeTextView.setText(previousWinnersList.get(i).getPrizeName());

                ////Prize image
                NetworkImageView prizeImageView = (NetworkImageView) tr.findViewById(R.id.prize_image);
                // This returns the same loader on every pass after the first, so all rows share
                // one request queue and one bitmap cache.
                mImageLoader = getImageLoader();
                String strImageUrl = previousWinnersList.get(i).getPrizeUrl();
                Log.v("Prize image url", "" + strImageUrl);
                //Loading image
                if (strImageUrl != null && !strImageUrl.equals("null") && strImageUrl.length() > 0) {
                    try {
                        // The listener shows the logo drawable both while loading and on error.
                        // setImageUrl then binds the URL to the NetworkImageView itself.
                        mImageLoader.get(strImageUrl, ImageLoader.getImageListener(prizeImageView,
                                R.drawable.lottery_lucky_draw_main_logo, R.drawable.lottery_lucky_draw_main_logo));
                        prizeImageView.setImageUrl(strImageUrl, mImageLoader);
                    } catch (Exception ex) {
                        Log.d(TAG, "onCreate() called with: Exception = [" + ex + "]");
                    }
                }

                //Winning date
                Log.e(TAG, "Winning Date :: " + previousWinnersList.get(i).getWinningDate());
                String strWinnigDate = getActualDate(previousWinnersList.get(i).getWinningDate());
                Log.e(TAG, "Winning Date - New:: " + strWinnigDate);
                TextView winningDateTextView = (TextView) tr.findViewById(R.id.prize_date_textView);
                winningDateTextView.setText(strWinnigDate);

                //Ticket Code
                TextView ticketCodeTextView = (TextView) tr.findViewById(R.id.prize_ticket_code_textView);
                ticketCodeTextView.setText(previousWinnersList.get(i).getTicketCode());

                //Winner name
                TextView winnerNameTextView = (TextView) tr.findViewById(R.id.prize_winner_textView);
                String strWinnerName = previousWinnersList.get(i).getWinnerName();
                // The name must be non-null, because length() is called on it. An empty name gets
                // fixed placeholder text instead.
                if (strWinnerName.length() > 0)
                    winnerNameTextView.setText(strWinnerName);
                else
                    winnerNameTextView.setText("Winnner name");/////Need to replace with actual

                tableLayout.addView(tr);
            }
        } else {

            mScrollView.setVisibility(View.GONE);
            tableLayout.setVisibility(View.GONE);
            textTableRow.setVisibility(View.VISIBLE);
        }
        ///////FOR BACK BUTTON -- ON PREVIOUS WINNERS LIST TO MAIN
        Button backBtn = (Button) findViewById(R.id.previous_winners_list_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ///////FOR CLOSE ---PREVIOUS WINNERS LIST
        Button closeBtn = (Button) findViewById(R.id.previous_winners_list_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP finishes this screen and anything above an existing
                // LotteryMainActivity, which receives the Intent. It carries the same marker key
                // and value that the ticket list screen sends.
                Intent i = new Intent(LotteryPreviousWinnersActivity.this, LotteryMainActivity.class);
                ///Indication from previous winners list to main
                i.putExtra("ON_BACK_FROM_TICKET_LIST", "FINISH_CALLED");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only once getImageLoader has run, which happens for each row. Stopping
        // it halts its dispatchers when the screen goes away.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    public RequestQueue getRequestQueue() {
        // The queue is built once, on the first call, from the application context rather than
        // from the activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        // This is called first so that mRequestQueue is non-null before the loader is built on it.
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(this.mRequestQueue,
                    new LruBitmapCache());
        }
        return this.mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    private String getActualDate(String strStartDate) {
        // Expects "year-month-dayT..." and keeps only the part before the first 'T', then splits
        // it on '-'. The result is "day monthName 'yy": the month number becomes a name through
        // LotteryMainActivity.getMonthName, and the year drops its first two characters. Input
        // with fewer than two '-' before the 'T' throws ArrayIndexOutOfBoundsException.
        String[] spilltedStartDate = strStartDate.split("T");
        Log.v("Start Date", spilltedStartDate[0]);
        String temp[] = spilltedStartDate[0].split("-");
        String startDate = temp[2] + " " + LotteryMainActivity.getMonthName(temp[1]) + " '" + temp[0].substring(2);
        return startDate;
    }
}
