/* Stand-in for the social leaderboard library: just what this app calls. Not the vendor's code. */
package com.social.leaderboard2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

// Leaderboard home: opens the host app's MainActivity.
public class MoiHomeAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Leaderboard");
        setContentView(title);
        startActivity(new Intent().setClassName(getPackageName(), getPackageName() + ".MainActivity"));
    }
}
