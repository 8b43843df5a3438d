/*
 * Keeps a list of observers and pushes three kinds of change to them: a new frame, a new pipeline
 * context and a new view render state. A new frame is stored and announced at once on the calling
 * thread. A new context is posted to the main looper, where it is both stored and announced. A
 * view render state is stored and then announced over a snapshot of the list. frameChange and
 * stateChange carry no value, so observers read it back through getFrame or getContext, while
 * onRenderViewCase receives the state directly.
 */
package com.galrilio.pipeline.observable

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper

import com.galrilio.internal.utility.manager.DLog
import com.galrilio.pipeline.PipelineContext
import com.galrilio.pipeline.view.ZFImageCheckItem
import com.galrilio.userguide.ViewRenderState

open class ChangeNotifier {
    private var frame: Bitmap? = null
    private var context: PipelineContext? = null
    private var checkedItems = mutableListOf<ZFImageCheckItem>()

    /**
     * Starts at ViewRenderState.NONE and is what pipelineNotify hands to every observer until
     * setNextPipelineViewCase replaces it.
     */
    private var nextPipeLineViewCase = ViewRenderState.NONE

    /**
     * Notification follows registration order; the list accepts the same observer twice, and that
     * observer is then notified twice per change.
     */
    private val observers: MutableList<Observer> = mutableListOf()

    fun addObserver(observer: Observer) {
        observers.add(observer)
    }

    fun removeObserver(observer: Observer) {
        // Removes only the first equal entry, so an observer added twice stays registered once.
        observers.remove(observer)
    }

    /** set a new frame */
    open fun setFrame(frame: Bitmap?) {
        this.frame = frame
        DLog.d("ChangeNotifier", "frame  changed to: $frame")
        // Runs on the caller's thread, unlike setContext, so observers have handled the new frame
        // before setFrame returns.
        frameNotify()
    }

    open fun getFrame(): Bitmap? {
        return frame
    }


    /** set a new state */
    open fun setContext(context: PipelineContext?) {
        // The assignment and stateNotify both run later on the main thread, so getContext can
        // still return the old value right after this call returns; calls made from one thread are
        // applied in the order they were posted.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            this.context = context

            context?.let {

                if (it.markedTimeOut) {
                    DLog.d("ChangeNotifier", "context executePreflightCheckSteps changed to: $context")
                }
            }

            stateNotify()
        }

    }

    /** notify observers to update UI based on a new frame */
    private fun frameNotify() {
        // Iterates the live list, so adding or removing an observer from inside frameChange can
        // throw ConcurrentModificationException.
        for (o in observers) {
            DLog.d("ChangeNotifier", "PiplineDebug notifyUIObservers current observers::" + o
                    + " bwBitMap:" + this.getFrame())
            o.frameChange()
        }
    }

    /** notify observers to proceed based on new state */
    private fun stateNotify() {
        DLog.d("ChangeNotifier", "PiplineDebug stateNotify observers::" + observers.size)
        for (o in observers) {
            o.stateChange()
        }
    }

    fun setNextPipelineViewCase(viewCase: ViewRenderState) {
        DLog.d("ChangeNotifier", "PiplineDebug setViewCase nextPipeLineViewCase::" + viewCase + ":r")
        this.nextPipeLineViewCase = viewCase
        pipelineNotify()
    }

    /**
     * notify observers to proceed base on nextPipeLineViewCase; over a copy of the list, as the scanner screen
     * stops observing when registration starts
     */
    fun pipelineNotify() {
        DLog.d("ChangeNotifier", "PiplineDebug onRenderViewCase observers::" + observers.size)
        // Observers removed during this loop still get this call, and observers added during it do
        // not.
        for (o in observers.toList()) {
            DLog.d("ChangeNotifier",
                    "PiplineDebug onRenderViewCase current observers::$o viewCase:$nextPipeLineViewCase")
            o.onRenderViewCase(nextPipeLineViewCase)
        }
    }

    open fun getContext(): PipelineContext? {
        return this.context
    }
}
