package com.nordedex.lottery;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page given in the "weburl" extra, such as the lottery's terms. */
public class LotteryWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("weburl"));
    }
}
