/*
 * Shows the user's active tickets, passed in the launching Intent, as a grid with a total count
 * above it. onCreate sizes the window to 90 percent of the screen width, reads the list, and hands
 * it to LotteryCustomTicketGridAdapter, which draws one cell per ticket. Back returns to the
 * caller, and close brings LotteryMainActivity forward.
 */
package com.nordedex.lottery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

public class LotteryUserTicketListActivity extends Activity {

    private static final String TAG = "LotteryUserTicketListActivity";

    /**
     * This field is package-private. It is filled once in onCreate and shared with the adapter,
     * which keeps the same list object.
     */
    ArrayList<LotteryActiveUserTickets> activeUserTicketsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, a screen 1080 px wide gives a 972 px window after the int cast truncates.
        // The height wraps the content.
        int width = (int) (dm.widthPixels * .9);
        setContentView(R.layout.lottery_user_ticket_list_activity);
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        ////Get arrayList Intent
        Intent i = getIntent();
        // Callers must supply "tickets_list", because size() is called on it straight away.
        activeUserTicketsList = i.getParcelableArrayListExtra("tickets_list");
        Log.e(TAG, "activeUserTicketsList.size()::  " + activeUserTicketsList.size());
        TextView ticketsCountTextView = (TextView) findViewById(R.id.user_ticket_list_count);
        // The count is the list size, so 12 tickets show "Total Tickets - 12".
        ticketsCountTextView.setText("Total Tickets - " + activeUserTicketsList.size());
        GridView gridView = (GridView) findViewById(R.id.user_ticket_list_gridView);
        gridView.setAdapter(new LotteryCustomTicketGridAdapter(LotteryUserTicketListActivity.this, activeUserTicketsList));
        ///////FOR BACK BUTTON-- ON USER TICKETS LIST TO MAIN
        Button backBtn = (Button) findViewById(R.id.user_ticket_list_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ///////FOR CLOSE ON USER TICKETS LIST
        Button closeBtn = (Button) findViewById(R.id.user_ticket_list_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP removes this screen and anything above an existing
                // LotteryMainActivity. That activity receives the Intent with the
                // ON_BACK_FROM_TICKET_LIST marker, marking the return as coming from the close
                // button.
                Intent i = new Intent(LotteryUserTicketListActivity.this, LotteryMainActivity.class);
                ///Indication from tickets list to main
                i.putExtra("ON_BACK_FROM_TICKET_LIST", "FINISH_CALLED");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }
}
