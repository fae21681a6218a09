/*
 * Firebase push-messaging service that, once a push token exists and an activity is known, checks
 * whether notifications are enabled and, if not, shows a dialog that opens the app's system
 * settings page. The activity and analytics handles are static, so init on the singleton also
 * makes them visible to the service instance the platform creates. The check runs in onNewToken if
 * init already ran, or in init if this instance already got its token.
 */
package com.welvonix.firebaseFiles;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sixman.rummyking.R;
import com.welvonix.dialog.NoticeDialog;

public class FireBaseMgr extends FirebaseMessagingService {
    /**
     * Null until init is called; onNewToken skips the permission check while it stays null.
     */
    private static Activity activity = null;
    private static FirebaseAnalytics analytics;
    private static FireBaseMgr instance;
    /**
     * Per-instance flag set by onNewToken so that a later init on the same instance still runs the
     * check.
     */
    private boolean tokenReceived = false;

    /**
     * Lazily created on first call and reused after that.
     */
    static public FireBaseMgr getInstance() {
        if (instance == null) {
            instance = new FireBaseMgr();
        }
        return instance;
    }

    public FireBaseMgr() {
        super();
    }

    public void init(Activity activity) {
        FireBaseMgr.activity = activity;
        FireBaseMgr.analytics = FirebaseAnalytics.getInstance(FireBaseMgr.activity);
        Log.i("xcl", "先来了init");

        if (tokenReceived) {
            if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                showPermissionDialog("You haven't allowed the notification permission of Cash Rummy, please visit setting screen and open to allow it, or you can't receive the systm message.");
            }
        }

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.i("xcl", "onMessageReceived: ______________收到消息");
        remoteMessage.getData();
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.i("xcl", "onNewToken: ______应用首次安装注册推送id __________" + token);
        tokenReceived = true;

        // Without an activity there is nothing to host the dialog, so the check waits for init.
        if (activity != null) {
            if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                showPermissionDialog("You haven't allowed the notification permission of Cash Rummy, please visit setting screen and open to allow it, or you can't receive the systm message.");
            }
        }

    }

    // Runs its own message loop so the dialog can be shown from a non-UI thread
    public void showPermissionDialog(String msg) {
        // Looper.prepare throws if the calling thread already has a looper, so this must run on a
        // thread without one.
        Looper.prepare();

        if (activity == null) {
            return;
        }

        NoticeDialog dialog = new NoticeDialog(activity, R.style.StoreDialog);
        dialog.setTitle("Warm hints");
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton("Set now", new NoticeDialog.PositiveListener() {
            @Override
            public void onClick(NoticeDialog dialog, NoticeDialog.ActionButton button) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Targets this app's own details page, where notifications can be switched on.
                Uri uri = Uri.fromParts("package", activity.getApplication().getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("Cancel", new NoticeDialog.NegativeListener() {
            @Override
            public void onClick(NoticeDialog dialog, NoticeDialog.ActionButton button) {
                dialog.dismiss();
            }
        });
        // Both buttons dismiss the dialog, so either one quits this looper and ends the loop
        // below.
        dialog.setOnDismissListener(d -> Looper.myLooper().quit());
        dialog.show();


        // Blocks the calling thread until the dialog is dismissed.
        Looper.loop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
