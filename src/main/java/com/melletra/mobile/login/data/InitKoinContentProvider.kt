package com.melletra.mobile.login.data

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.melletra.mobile.login.di.LocalKoinContext
import com.melletra.mobile.login.di.loginModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidFileProperties
import org.koin.android.ext.koin.androidLogger
import org.koin.core.logger.Level
import org.koin.dsl.koinApplication

/**
 * Starts the login module's own Koin application (LocalKoinContext) when the app process starts,
 * apart from the app's global Koin; declared as a provider in the manifest. It serves no data.
 */
class InitKoinContentProvider : ContentProvider() {

    /**
     * Android creates content providers before Application.onCreate, so the login Koin is ready
     * before any app code runs. Returning true marks the provider as loaded.
     */
    override fun onCreate(): Boolean {
        // The init body of SessionCallbackRouter case 1.
        LocalKoinContext.koinApplication = koinApplication {
            androidLogger(Level.ERROR)
            // The application context is passed, so Koin's Android context is not tied to any one
            // component's lifetime.
            androidContext(context!!.applicationContext)
            androidFileProperties()
            modules(loginModule)
        }
        return true
    }

    /**
     * Every data operation is a no-op: queries and type lookups return null, and changes report
     * zero rows.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0
}
