/*
 * Routes SDK logging two ways. logInfo writes only to the Android log, log2 forwards a titled,
 * tagged entry to the VosWrapper logger, and logError does both and then forces a sync. One
 * instance is kept in the companion object, and getOrCreate must run with a Context before
 * getInstance is used. The VosWrapper is fetched lazily on first use, so building the manager does
 * not touch it. logBuildInfo packs fixed build metadata into JSON, sends it through log2, syncs
 * it, and then echoes it locally.
 */
package vkid.sdk

import android.content.Context
import com.caldefen.android.internal.vguard.util.Log
import com.caldefen.vos.vslogger.LogLevel
import java.util.Locale
import org.json.JSONObject
import vkey.android.vos.VosWrapper

class LogManager private constructor(context: Context) {

    companion object {
        private var instance: LogManager? = null

        /**
         * Throws NullPointerException when no getOrCreate call has happened yet.
         */
        fun getInstance(): LogManager = instance!!

        fun getOrCreate(context: Context): LogManager {
            // Later calls return the first instance and ignore their context argument.
            return instance ?: LogManager(context).also { instance = it }
        }
    }

    private val vosWrapperLazy = lazy { VosWrapper.getInstance(context) }

    private fun getVosWrapper() = vosWrapperLazy.value

    private val moduleId: Short = 3
    private val level: LogLevel = LogLevel.LOG_LEVEL_INFO

    fun logInfo(message: String) {
        Log.i("VKIDLogManager", message)
    }

    fun logError(tag: String, className: String, msg: String) {
        Log.e(tag, msg)
        log2(tag, className, msg, level = LogLevel.LOG_LEVEL_ERROR)
        syncLogs()
    }

    fun log2(
        title: String,
        tag: String,
        message: String,
        level: LogLevel? = null, // Nullable level and moduleId to allow default values
        moduleId: Short? = null,
        vararg args: Any
    ) {
        getVosWrapper().log(
            level ?: this.level, // Use the provided level or fall back to the default
            moduleId ?: this.moduleId, // Use the provided moduleId or fall back to the default
            "V-Key ID",
            tag,
            title,
            message,
            *args
        )
    }

    fun logBuildInfo(){
        var json = JSONObject().apply {
            this.put("VKIDVersion", "4.10.1.2(0d2aee2)")
            this.put(
                "buildType",
                "release".uppercase(Locale.getDefault())
            )
            this.put("gitHash", "0d2aee2")
            this.put("buildDateTime", "August 14 2024 at 04:55:14 PM")
        }.toString()

        log2("META-INF", "VKIDLogManager", json);

        syncLogs();
        logInfo("********** V-Key ID: $json **********")
    }


    fun setLoggerBaseUrl3(url : String ){
        getVosWrapper().setLoggerBaseUrl(url);
    }

    fun syncLogs(){
        getVosWrapper().forceSyncLogs();
    }
}
