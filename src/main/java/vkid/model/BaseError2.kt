/*
 * Base of a sealed error family whose exception message is its name. Its code defaults to 70000.
 */
package vkid.model

sealed class BaseError2(open val name: String) : Exception(name) {

    /**
     * Код ошибки
     */
    open var code: Long = 70000L

    /**
     * Отладочное сообщение.
     */
    open var debugMessage: String? = null
}
