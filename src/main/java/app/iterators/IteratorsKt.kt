/*
 * Lets a for loop walk a CircularArray front to back, calling get for each index below size().
 */
package app.iterators

import androidx.collection.CircularArray

public inline operator fun <T> CircularArray<T>.iterator(): Iterator<T> {
    return object : Iterator<T> {
        private var index = 0

        override fun hasNext() = index < this@iterator.size()

        override fun next(): T = this@iterator.get(index++)
    }
}
