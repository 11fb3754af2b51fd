/*
 * Room queries over stored QR tokens: lookup by validity time or by latest expiry, inserts, and
 * deletion of one, older or all rows.
 */
package com.ixbenia.sdk.datasource.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.ixbenia.sdk.model.QRToken

@Dao
interface IxbeNiaDao {

    @Query("SELECT * FROM QRToken")
    fun getAll(): List<QRToken>

    /**
     * Both bounds are inclusive: with now = 100, a row created at 100 and expiring at 100 still
     * matches.
     */
    @Query("SELECT * FROM QRToken WHERE (created_at <= :now and expiration_ms >= :now) LIMIT 1")
    fun findCurrentToken(now: Long): QRToken?

    @Query("SELECT * FROM QRToken ORDER BY expiration_ms DESC LIMIT 1")
    fun getLatest(): QRToken?

    @Insert
    fun insertAll(vararg qrToken: QRToken)

    @Delete
    fun delete(qrToken: QRToken): Int

    @Query("DELETE FROM QRToken WHERE created_at <= :timeStamp")
    fun clearBefore(timeStamp: Long): Int

    @Query("DELETE FROM QRToken")
    fun clear(): Int
}
