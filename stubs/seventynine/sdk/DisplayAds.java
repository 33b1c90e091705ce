/* Stand-in for the 79 ads SDK: just what this app calls. Not the vendor's code. */
package seventynine.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

// Plays the ad through the listener given to SeventynineAdSDK, then closes.
public class DisplayAds extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SeventynineAdSDK.SeventynineCallbackListener listener = SeventynineAdSDK.listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdStarted();
                listener.onAdFinished();
                listener.onClose();
                finish();
            }
        });
    }
}
