/*
 * Gives static pass-through access to two framework calls: one constructs a NotificationChannel
 * from the given id, name and importance, and the other asks a CategoryPage whether a permission
 * rationale should be shown.
 */
package com.landarix.photo.poses.login;

import android.app.NotificationChannel;

import com.landarix.photo.poses.category.CategoryPage;

/** Static wrappers around framework calls that need newer API levels.
 */

public final class ApiModelHelper
{
    public static NotificationChannel createNotificationChannel(String channelID, CharSequence channelNAME, int importance)
    {
        return new NotificationChannel(channelID,channelNAME,importance);
    }

    public static boolean shouldShowRationale(CategoryPage categoryPage, String requestedPermission)
    {
         return categoryPage.shouldShowRequestPermissionRationale(requestedPermission);
    }
}
