package com.nordedex.cbchallenge;

/**
 * Permission names. The string must match the permission declared for this package.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission that is needed to send push notifications to this app
         */
        public static final String C2D_MESSAGE = "com.nordedex.cbchallenge.permission.C2D_MESSAGE";
    }
}
