package com.nordedex.cbchallenge;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.nordedex.lottery.LotteryActiveUserTickets;
import com.nordedex.lottery.LotteryUserTicketListActivity;
import com.nordedex.lottery.R;
import com.parse.ParseTestReset;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LotteryUserTicketListActivityTest {

    @After
    public void tearDown() {
        ParseTestReset.reset();
    }

    @Test
    public void showsTheCountAndEveryTicketCode() {
        ArrayList<LotteryActiveUserTickets> tickets = new ArrayList<>();
        tickets.add(new LotteryActiveUserTickets("CB1001"));
        tickets.add(new LotteryActiveUserTickets("CB1002"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryUserTicketListActivity.class)
                .putParcelableArrayListExtra("tickets_list", tickets);

        LotteryUserTicketListActivity activity = Robolectric.buildActivity(LotteryUserTicketListActivity.class, intent).setup().get();

        assertEquals("Total Tickets - 2", ((TextView) activity.findViewById(R.id.user_ticket_list_count)).getText().toString());
        GridView grid = activity.findViewById(R.id.user_ticket_list_gridView);
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            TextView cell = (TextView) grid.getAdapter().getView(i, null, grid);
            assertEquals(tickets.get(i).getTicketCode(), cell.getText().toString());
        }
    }
}
