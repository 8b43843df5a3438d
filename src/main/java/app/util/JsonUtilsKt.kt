package app.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Throws on malformed JSON; a new Gson per call.
 */
fun <T> String.fromJson(obj: Class<T>): T = GsonBuilder().setFieldNamingStrategy(::jsonName).create().fromJson(this, obj)

fun Any.toJson(): String = GsonBuilder().setFieldNamingStrategy(::jsonName).create().toJson(this)

/** A field's JSON name: its @JsonKey, else its Java name. */
fun jsonName(field: java.lang.reflect.Field): String = field.getAnnotation(json.JsonKey::class.java)?.value
    ?: field.getAnnotation(serialization.JsonKey::class.java)?.value ?: field.name

/**
 * use closes the reader even if reading throws.
 */
fun Context.readAssetText(fileName: String): String =
    this.applicationContext.assets.open(fileName).bufferedReader().use { it.readText() }
