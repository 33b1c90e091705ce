package com.dorvero.android.ads.util;

import android.os.AsyncTask;

/** The ad SDK's task base, kept under its obfuscated name: android.os.AsyncTask. */
public abstract class a<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
