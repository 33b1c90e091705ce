package com.nordedex.lottery;

import java.util.HashMap;

/**
 * A callback for listening to lottery events
 */
public interface LotteryEventsCallback {
    /**
     * Receives an event name together with its string key-value results.
     */
    void onListenEvents(String eventName, HashMap<String, String> result);
}
