/* Stand-in for the Pokkt ads SDK: just what this app calls. Not the vendor's code. */
package com.pokkt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class PokktAds {

    public static void setPokktConfig(String companyId, String appId, Activity activity) {
    }

    public static void setThirdPartyUserId(String userId) {
    }

    public static class Debugging {

        public static void shouldDebug(Context context, boolean shouldDebug) {
        }
    }

    public static class VideoAd {

        public interface VideoAdDelegate {

            void videoAdCachingCompleted(String screen, boolean isRewarded, double reward);

            void videoAdCachingFailed(String screen, boolean isRewarded, String error);

            void videoAdDisplayed(String screen, boolean isRewarded);

            void videoAdFailedToShow(String screen, boolean isRewarded, String error);

            void videoAdClosed(String screen, boolean isRewarded);

            void videoAdSkipped(String screen, boolean isRewarded);

            void videoAdCompleted(String screen, boolean isRewarded);

            void videoAdGratified(String screen, boolean isRewarded, double reward);

            void videoAdAvailabilityStatus(String screen, boolean isRewarded, boolean available);
        }

        private static final double REWARD = 1;

        private static final Set<String> cached = new HashSet<String>();
        private static VideoAdDelegate delegate;

        public static void setDelegate(VideoAdDelegate delegate) {
            VideoAd.delegate = delegate;
        }

        /**
         * Caching always succeeds on the next main-looper pass without any request, unlike the
         * SDK, which fetches a video and can report caching failure; showRewarded then reports
         * displayed, completed, gratified and closed together, with a reward of 1.
         */
        public static void cacheRewarded(final String screen) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cached.add(screen);
                    delegate.videoAdCachingCompleted(screen, true, REWARD);
                }
            });
        }

        public static void showRewarded(final String screen) {
            if (!cached.remove(screen)) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    delegate.videoAdDisplayed(screen, true);
                    delegate.videoAdCompleted(screen, true);
                    delegate.videoAdGratified(screen, true, REWARD);
                    delegate.videoAdClosed(screen, true);
                }
            });
        }
    }
}
