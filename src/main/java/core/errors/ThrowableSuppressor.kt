/*
 * Looks up Throwable's addSuppressed and getSuppressed by reflection, once, inside a nested
 * object, and exposes open hooks that attach one throwable to another and create a random
 * generator. Subclasses can override either hook.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package core.errors

import java.lang.reflect.Method
import kotlin.random.FallbackThreadLocalRandom as DefaultGenerator
import kotlin.random.Random as Generator

/**
 * Добавляет подавленные исключения через рефлексию, находя методы [Throwable]
 * `addSuppressed` и `getSuppressed` по имени.
 */
internal open class ThrowableSuppressor {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If no matching method was found, the ?. skips the call and nothing is attached.
        SuppressReflection.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * Each call returns a new generator instance.
     */
    open fun createGenerator(): Generator = DefaultGenerator()

    /**
     * The object's init runs once, on first access, so the lookup waits until the first
     * addSuppressed call.
     */
    private object SuppressReflection {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.firstOrNull {
                // The name check runs first, so single() is only evaluated for methods named
                // addSuppressed.
                it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java
            }
            getSuppressedMethod = methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
