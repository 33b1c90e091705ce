/*
 * Feeds a GridView with one text cell per LotteryActiveUserTickets entry. getCount sizes the grid
 * from the list, and getView inflates a new cell or reuses an old one, then writes the ticket code
 * at that position into it.
 */
package com.nordedex.lottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class LotteryCustomTicketGridAdapter extends BaseAdapter{

    // Declare Variables
    private Context context;

    /**
     * Holds the caller's list itself, not a copy, so the cell count and texts come from whatever
     * that list contains when the grid asks.
     */
    private final ArrayList<LotteryActiveUserTickets> gridValues;

    public LotteryCustomTicketGridAdapter(Context context, ArrayList<LotteryActiveUserTickets> activeUserTicketsList) {
        this.context = context;
        this.gridValues = activeUserTicketsList;
    }

    @Override
    public int getCount() {
        return gridValues.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get layout for each grid items
        View gridView;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means no old cell is free for reuse, so a new one is inflated.
        // Otherwise the old cell is kept and only its text is replaced below.
        if (convertView == null) {

            // Get layout from lottery_ticket_list_grid_item.xml
            gridView = inflater.inflate(R.layout.lottery_ticket_list_grid_item, null);

        } else {
            gridView = convertView;
        }

        // Bind the ticket code on new and recycled views alike
        TextView textView = (TextView) gridView
                .findViewById(R.id.grid_lottery_textView);
        textView.setText(gridValues.get(position).getTicketCode());

        return gridView;
    }
}
