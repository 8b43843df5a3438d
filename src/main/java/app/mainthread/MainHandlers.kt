/*
 * Builds Android Handlers on a given Looper, optionally asynchronous so their messages are not
 * held back by sync barriers, and a coroutine dispatcher for the main looper built on such a
 * handler. createHandler chooses how to get an async handler from the API level.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.mainthread

import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.android.HandlerDispatcher
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlers {
    /**
     * Any Throwable while building the handler leaves this null, so callers must cope with no
     * dispatcher.
     */
    val mainDispatcher: HandlerDispatcher? = try {
        HandlerContext(createHandler(Looper.getMainLooper(), true))
    } catch (e: Throwable) {
        null
    }
    @Volatile
    private var choreographer: Choreographer? = null

    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if (!async) {
            Handler(looper)
        } else if (Build.VERSION.SDK_INT >= 28) {
            // On API 28 and above the static createAsync factory is looked up by reflection, so
            // invoke gets a null receiver.
            val createAsyncMethod =
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)

            createAsyncMethod.invoke(null, looper) as Handler
        } else {
            try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
                    .newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                // The hidden async constructor is missing; use a plain handler instead
                Handler(looper)
            }
        }
    }
}
