/*
 * Holds one ticket code and carries it between activities as a Parcelable. writeToParcel packs the
 * code into a one-element string array, and the Parcel constructor, reached through CREATOR,
 * unpacks it.
 */
package com.nordedex.lottery;

import android.os.Parcel;
import android.os.Parcelable;

public class LotteryActiveUserTickets implements Parcelable{

    private String ticketCode;

    public LotteryActiveUserTickets(String mTicketCode) {
        this.ticketCode = mTicketCode;
    }

    public String getTicketCode() {
        return ticketCode;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }


    protected LotteryActiveUserTickets(Parcel in) {
        // The array length must match the single element that writeToParcel wrote, because
        // readStringArray fills an array allocated in advance.
        String[] data = new String[1];
        in.readStringArray(data);
        ticketCode = data[0];
    }

    public static final Creator<LotteryActiveUserTickets> CREATOR = new Creator<LotteryActiveUserTickets>() {
        @Override
        public LotteryActiveUserTickets createFromParcel(Parcel in) {
            return new LotteryActiveUserTickets(in);
        }

        @Override
        public LotteryActiveUserTickets[] newArray(int size) {
            return new LotteryActiveUserTickets[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{ticketCode});
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
