package face.api

import vkid.model.BaseError2

/** Receives a task's result or its error. */
interface ResultCallback<T> {
    fun onSuccess(result: T)

    fun onError(error: BaseError2)

    fun onResult(result: T) = onSuccess(result)

    fun onResult(error: BaseError2) = onError(error)
}
