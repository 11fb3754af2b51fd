/*
 * init must run before context or the database is first used, because reading the lateinit context
 * earlier throws. Gson and the Room database are each built lazily on first access.
 */
package com.ixbenia.sdk.core.di

import android.content.Context
import androidx.room.Room
import com.google.gson.Gson
import com.ixbenia.sdk.datasource.local.IxbeNiaDatabase

/**
 * Process-wide dependencies, set up once from the application context.
 */
internal object GlobalDependency {
    lateinit var context: Context
        private set

    val gson: Gson by lazy { Gson() }

    val database: IxbeNiaDatabase by lazy {
        Room.databaseBuilder(context, IxbeNiaDatabase::class.java, "ixbenia.db").build()
    }

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
