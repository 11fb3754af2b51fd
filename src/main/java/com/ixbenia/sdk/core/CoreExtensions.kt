package com.ixbenia.sdk.core

import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.ixbenia.sdk.core.di.GlobalDependency
import com.ixbenia.sdk.service.IxbeNiaMessage
import timber.log.Timber

/**
 * Sends the message with its obj; what is the message class's index among the nested classes its
 * class reports, the same number every receiver computes. A null messenger sends nothing.
 */
internal fun Messenger?.broadcast(message: IxbeNiaMessage, replyTo: Messenger? = null) {
    // The index depends on the order getClasses reports, and it is -1 when the class is not listed
    // there.
    val what = message.javaClass.classes.indexOfFirst { it == message.javaClass }
    val msg = Message.obtain(null, what, message.obj).also { it.replyTo = replyTo }
    try {
        // Only a RemoteException is caught and logged; other exceptions from send still propagate.
        this?.send(msg)
    } catch (e: RemoteException) {
        Timber.e(e, "broadcast of ${message.javaClass.simpleName} failed")
    }
}

/**
 * A Java-friendly form that sends no replyTo.
 */
internal fun broadcast(messenger: Messenger?, message: IxbeNiaMessage) = messenger.broadcast(message)

fun Any.toJson(): String = GlobalDependency.gson.toJson(this)
