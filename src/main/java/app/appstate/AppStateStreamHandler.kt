package app.appstate

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

/**
 * Flutter stream channel
 *
 */
class AppStateStreamHandler : EventChannel.StreamHandler {

    /**
     * Set only by onListen for a listener passing "AppStateChannel", and cleared by onCancel.
     */
    private var sink: EventChannel.EventSink? = null
    // non-zero while an active event was raised without a listener attached
    private var sendOnResume = 0
    private var sendOnPause = 0

    /**
     * Creates stream channel
     *
     * @param binaryMessenger messenger the channel is registered on
     */
    fun register(binaryMessenger: BinaryMessenger) {
        EventChannel(binaryMessenger, "AppStateChannel").setStreamHandler(this)
    }

    /**
     * App inactive
     *
     */
    fun notifyInactive() {
        sendOnPause++
        sink?.let {
            it.success(false)
            // The counter is cleared only when the event reached a listener. Otherwise it stays
            // non-zero and marks the event as pending.
            sendOnPause = 0
        }
    }

    /**
     * App active
     *
     */
    fun notifyActive() {
        sendOnResume++
        sink?.let {
            it.success(true)
            sendOnResume = 0
        }
    }

    /**
     * handler on cancel
     *
     */
    override fun onCancel(arguments: Any?) {
        sink = null
    }

    /**
     * Handler on listen; only accepts listeners passing "AppStateChannel" as argument
     *
     */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        val flag = if (arguments == null) {
            false
        } else {
            val savedCall = arguments.toString()
            savedCall == "AppStateChannel"
        }

        if (flag) {
            sink = events
            // Replays a pending active event to the listener that just attached. The counter is
            // cleared once the event has been delivered.
            if (sendOnResume > 0) {
                sink?.success(true)
                sendOnResume = 0
            }
        }
    }
}
