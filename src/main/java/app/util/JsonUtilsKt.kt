/*
 * Wrap Gson with a fresh instance per call; readAssetText reads the whole asset and closes it.
 */
package app.util

import android.content.Context
import com.google.gson.Gson

fun <T> String.fromJson(obj: Class<T>): T = Gson().fromJson(this, obj)

fun Any.toJson(): String = Gson().toJson(this)

fun Context.readAssetText(fileName: String): String =
    this.applicationContext.assets.open(fileName).bufferedReader().use { it.readText() }
