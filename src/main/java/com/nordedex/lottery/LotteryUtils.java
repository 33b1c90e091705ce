package com.nordedex.lottery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.UUID;

/** Device id, connectivity and claim-form checks for the lottery. */
public class LotteryUtils {

    /** The same id on every call on one device: it is made from the device's build fields only. */
    public static String getUniquePsuedoID(Context context) {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return new UUID(device.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A mobile number is 10 digits; an empty one passes only when the number is optional. */
    public static boolean validateEnterMobileNumber(String number, boolean isOptional) {
        if (TextUtils.isEmpty(number)) {
            return isOptional;
        }
        return number.matches("\\d{10}");
    }
}
