/*
 * A contract for building the unlock notification: a builder for a given channel, and the finished
 * Notification.
 */
package com.ixbenia.sdk.notification

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat

interface UnlockNotification {

    fun notificationBuilder(context: Context, channelId: String): NotificationCompat.Builder

    fun createNotification(context: Context): Notification

}
