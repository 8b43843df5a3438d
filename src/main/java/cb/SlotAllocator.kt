@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package cb

import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot as SharedFlowSlot
import kotlin.coroutines.resume

internal abstract class SlotAllocator<S : SharedFlowSlot<*>> {
    private var slots: Array<S?>? = null // allocated when needed
    /**
     * Number of slots handed out. The array is at least this large, and may be larger.
     */
    private var allocatedCount = 0
    private var nextIndex = 0

    /**
     * Creates a single array of nullable slots of the specified [size].
     */
    protected abstract fun createSlotArray(size: Int): Array<S?>

    /**
     * Creates a single slot.
     */
    protected abstract fun createSlot(): S

    /**
     * Allocates a slot to be used by a new subscriber.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun allocateSlot(): S =
        synchronized(this) { // Sync to find a free slot
            val curSlots = when (val current = slots) {
                null -> createSlotArray(2).also { slots = it }
                // grow array when needed
                else -> if (allocatedCount >= current.size) {
                    current.copyOf(2 * current.size).also { slots = it }
                } else {
                    current
                }
            }
            var index = nextIndex
            var slot: S
            // Try slots round-robin until one accepts the allocation
            do {
                // Slots are created lazily and stay in the array to be reused after they are
                // freed.
                slot = curSlots[index] ?: createSlot().also { curSlots[index] = it }
                index++
                if (index >= curSlots.size) index = 0
            } while (!(slot as SharedFlowSlot<Any>).allocateLocked(this))
            // The next search starts just after the slot taken here.
            nextIndex = index
            allocatedCount++
            slot
        }

    /**
     * Frees a previously allocated slot.
     */
    protected fun freeSlot(slot: S) {
        // freeLocked runs under the lock. The continuations it returns are resumed only after the
        // lock is released.
        @Suppress("UNCHECKED_CAST")
        val toResume = synchronized(this) {
            allocatedCount--
            if (allocatedCount == 0) nextIndex = 0
            (slot as SharedFlowSlot<Any>).freeLocked(this) // returns continuations to resume once we exit sync
        }
        // Outside of sync: resume waiters
        toResume.forEach { continuation ->
            continuation?.resume(Unit)
        }
    }

    /**
     * The number of allocated slots.
     */
    protected fun getAllocatedCount(): Int = allocatedCount

    /**
     * The slot array, or null before the first allocation.
     */
    protected fun getSlots(): Array<S?>? = slots
}
