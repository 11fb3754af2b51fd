package com.ixbenia.sdk.core.manager

import android.content.SharedPreferences
import com.google.gson.Gson
import com.ixbenia.sdk.model.Session
import com.ixbenia.sdk.utils.CryptoHelper

/**
 * SDK level Key-Value store
 * Handles storage and retrieval of session specific values created by user's interaction to SDK
 */
internal class PreferenceManager(private val sharedPreferences: SharedPreferences, private val gson: Gson) {

    /**
     * CryptoHelper is initialised with the same preferences before any session is read or written
     * through this instance.
     */
    init {
        CryptoHelper.init(sharedPreferences)
    }

    fun getSession(): Session? {
        // A missing key yields null without calling Gson, so a cleared session reads back as null.
        return sharedPreferences.getString(KEY_SESSION, null)?.run {
            gson.fromJson(read(this), Session::class.java)
        }
    }

    /**
     * Passing null removes the stored session instead of writing a JSON null.
     */
    fun setSession(value: Session?) {
        value?.let { session ->
            sharedPreferences.edit().putString(KEY_SESSION, write(gson.toJson(session))).apply()
        } ?: sharedPreferences.edit().remove(KEY_SESSION).apply()
    }

    // Stored values are currently kept as plain text
    private fun read(input: String): String = input

    /**
     * read and write must stay inverse to each other, or sessions stored earlier will no longer
     * parse.
     */
    private fun write(input: String): String = input

    private companion object {
        const val KEY_SESSION = "session"
    }
}
