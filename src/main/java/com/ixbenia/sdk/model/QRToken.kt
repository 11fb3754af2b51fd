package com.ixbenia.sdk.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import kotlinx.parcelize.Parcelize

/**
 * timestamp is a var with a default, so it can be set after the token is built. Stored by Room
 * keyed by payload; the token is valid from created_at to expiration_ms.
 */
@Parcelize
@Entity(primaryKeys = ["payload"])
data class QRToken(
    @ColumnInfo(name = "created_at") var timestamp: Long = 0L,
    val datetime: String,
    val payload: String,
    val userId: Int,
    @ColumnInfo(name = "expiration_ms") val expirationMs: Long = 0L
) : Parcelable
