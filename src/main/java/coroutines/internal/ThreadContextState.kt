/*
 * Stores one value per thread-context element as save is called, filling slots in order; restore
 * later hands each value back to its element, last saved first.
 */
package coroutines.internal

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal class ThreadContextState(val context: CoroutineContext, n: Int) {
    private var size = 0
    private val values = arrayOfNulls<Any>(n)
    private val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)

    fun save(element: ThreadContextElement<*>, value: Any?) {
        values[size] = value
        elements[size++] = element as ThreadContextElement<Any?>;
    }

    fun restore(context: CoroutineContext) {
        // we have to restore for each element to context in FILO order
        for (i in elements.size - 1 downTo 0) {
            // The loop reads all n slots, so every slot must have been filled by save before
            // restore runs.
            elements[i]!!.restoreThreadContext(context,values[i])
        }
    }
}
