/*
 * Wraps an alert dialog so callers can attach separate positive and negative listeners, and each
 * listener receives this wrapper plus a fixed enum value instead of the platform's DialogInterface
 * and button index.
 */
package com.welvonix.dialog;

import android.app.Activity;
import android.app.AlertDialog;

public class NoticeDialog extends AlertDialog {
    public enum ActionButton { POSITIVE, NEGATIVE }

    public interface PositiveListener {
        void onClick(NoticeDialog dialog, ActionButton button);
    }

    public interface NegativeListener {
        void onClick(NoticeDialog dialog, ActionButton button);
    }

    public NoticeDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    public void setPositiveButton(String text, PositiveListener listener) {
        // The framework's dialog and which arguments are ignored, so a listener can tell the
        // buttons apart only by the ActionButton value.
        setButton(BUTTON_POSITIVE, text, (dialog, which) -> listener.onClick(this, ActionButton.POSITIVE));
    }

    public void setNegativeButton(String text, NegativeListener listener) {
        setButton(BUTTON_NEGATIVE, text, (dialog, which) -> listener.onClick(this, ActionButton.NEGATIVE));
    }
}
