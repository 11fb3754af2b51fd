/*
 * Room database at schema version 1 holding only QRToken rows, converting Dates through
 * IxbeNiaDaoAdapters.
 */
package com.ixbenia.sdk.datasource.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.ixbenia.sdk.model.QRToken

@Database(entities = [QRToken::class], version = 1)
@TypeConverters(IxbeNiaDaoAdapters::class)
abstract class IxbeNiaDatabase : RoomDatabase() {
    abstract fun getDao(): IxbeNiaDao
}
