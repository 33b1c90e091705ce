/* Stand-in for the 79 ads SDK: just what this app calls. Not the vendor's code. */
package seventynine.sdk;

import android.content.Context;

public class SeventynineAdSDK {

    public interface SeventynineCallbackListener {

        void onAdStarted();

        void onAdFinished();

        void onClose();

        void onErrorReceived();

        void onSkipEnable();

        void onVideoView25();

        void onVideoView50();

        void onVideoView75();

        void onAdClick();
    }

    // Static so DisplayAds can reach it.
    static SeventynineCallbackListener listener;

    private boolean initialized;

    public SeventynineAdSDK() {
    }

    public void init(Context context) {
        initialized = true;
    }

    public void setCallbackListener(SeventynineCallbackListener listener) {
        SeventynineAdSDK.listener = listener;
    }

    public boolean isAdReady(String pid, Context context, String token, String category) {
        return initialized;
    }
}
