package com.landarix.photo.poses.helper;

import android.os.SystemClock;
import android.view.View;

/**
 * Tells a double click from a single one: a second click within DOUBLE_CLICK_TIME of the first is
 * a double click, any other click a single one.
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long DOUBLE_CLICK_TIME = 300;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long clickTime = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && clickTime - lastClickTime < DOUBLE_CLICK_TIME) {
            lastClickTime = 0;
            onDoubleClick(v);
        } else {
            lastClickTime = clickTime;
            onSingleClick();
        }
    }

    public abstract void onSingleClick();

    public abstract void onDoubleClick(View v);
}
