package com.galrilio.internal.utility

import java.util.Stack

/**
 * Holds at most limitSize items, with index 0 the oldest.
 */
class LimitDeque<T>(private val limitSize: Int) {
    var ques: Stack<T> = Stack()

    fun push(data: T) {
        // drop the oldest entry once the limit is reached
        if (ques.size >= limitSize) {
            // With a limit of 0 or less, this runs on an empty stack and throws.
            ques.removeFirst()
        }
        ques.push(data)
    }
}
