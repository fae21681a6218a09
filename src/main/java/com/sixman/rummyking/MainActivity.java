/*
 * Creates the app's only activity and hands it to the FireBaseMgr singleton once the framework's
 * own setup has run.
 */
package com.sixman.rummyking;

import android.app.Activity;
import android.os.Bundle;

import com.welvonix.firebaseFiles.FireBaseMgr;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FireBaseMgr.getInstance().init(this);
    }
}
