package com.ixbenia.sdk.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * timestamp is a var with a default, so it can be set after the token is built.
 */
@Parcelize
data class QRToken(
    var timestamp: Long = 0L,
    val datetime: String,
    val payload: String,
    val userId: Int
) : Parcelable
