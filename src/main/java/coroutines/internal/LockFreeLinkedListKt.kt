/*
 * Exposes a sentinel symbol through an accessor, and turns a list slot value into its node by
 * unwrapping a Removed wrapper to its ref first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package coroutines.internal

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Removed
import kotlinx.coroutines.internal.Symbol

private val CONDITION_FALSE: Any = Symbol("CONDITION_FALSE")
internal fun getConditionFalse() = CONDITION_FALSE

internal fun Any.toNode(): LockFreeLinkedListNode = (this as? Removed)?.ref ?: this as LockFreeLinkedListNode
