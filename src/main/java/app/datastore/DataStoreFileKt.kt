package app.datastore

import android.content.Context
import java.io.File

/**
 * Returns a [File] object for the given [fileName] located in the application's "datastore" directory.
 *
 * @return A [File] pointing to a location in app-specific internal storage.
 */
fun Context.dataStoreFile(fileName: String): File =
    File(this.applicationContext.filesDir, "datastore/$fileName")
