/*
 * Room converters storing a Date as its epoch-millisecond Long and rebuilding it on read.
 */
package com.ixbenia.sdk.datasource.local

import androidx.room.TypeConverter
import java.util.Date

internal class IxbeNiaDaoAdapters {
    @TypeConverter
    fun readDate(timestamp: Long): Date =
        Date(timestamp)

    @TypeConverter
    fun writeDate(date: Date): Long =
        date.time
}
