/*
 * Carries one past winner's prize name, prize image URL, winning date, ticket code and winner name
 * between activities as a Parcelable. writeToParcel packs the five fields into a string array in a
 * fixed order. The Parcel constructor, reached through CREATOR, reads them back by index in that
 * same order.
 */
package com.nordedex.lottery;

import android.os.Parcel;
import android.os.Parcelable;

public class LotteryPreviousWinner implements Parcelable{

    private String winningDate;
    private String ticketCode;
    private String winnerName;
    private String prizeName;
    private String prizeUrl;

    /**
     * The parameters take the prize fields first, which is not the parcel order. Callers pass all
     * five strings by position, so swapping two arguments stores values in the wrong fields
     * without any error.
     */
    public LotteryPreviousWinner(String mPrizeName, String mPrizeUrl, String mWinningDate, String mTicketCode, String mWinnerName) {
        this.winningDate = mWinningDate;
        this.ticketCode = mTicketCode;
        this.winnerName = mWinnerName;
        this.prizeName = mPrizeName;
        this.prizeUrl = mPrizeUrl;
    }

    public String getWinnerName() {
        return winnerName;
    }

    public void setWinnerName(String winnerName) {
        this.winnerName = winnerName;
    }

    public String getTicketCode() {
        return ticketCode;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    public String getWinningDate() {
        return winningDate;
    }

    public void setWinningDate(String winningDate) {
        this.winningDate = winningDate;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizeUrl() {
        return prizeUrl;
    }

    public void setPrizeUrl(String prizeUrl) {
        this.prizeUrl = prizeUrl;
    }

    protected LotteryPreviousWinner(Parcel in) {
        // Indices 0 to 4 must stay in step with the array order in writeToParcel. Adding a field
        // means changing this size and both orders together.
        String[] data = new String[5];
        in.readStringArray(data);
        winningDate = data[0];
        ticketCode = data[1];
        winnerName = data[2];
        prizeName = data[3];
        prizeUrl = data[4];
    }

    public static final Creator<LotteryPreviousWinner> CREATOR = new Creator<LotteryPreviousWinner>() {
        @Override
        public LotteryPreviousWinner createFromParcel(Parcel in) {
            return new LotteryPreviousWinner(in);
        }

        @Override
        public LotteryPreviousWinner[] newArray(int size) {
            return new LotteryPreviousWinner[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{winningDate, ticketCode, winnerName, prizeName, prizeUrl});
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
