package fragmentviewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import vkid.model.BaseError2

/** The view model of a VKID page: one state stream the page observes, and the errors posted to it. */
open class FragmentViewModel : ViewModel() {
    private val mutableState = MutableLiveData<Any>()

    val state: LiveData<Any> get() = mutableState
    val uiState: LiveData<Any> get() = mutableState

    fun postState(state: Any) = mutableState.postValue(state)
    fun emitState(state: Any) = postState(state)
    fun handleError(error: BaseError2) = postState(error)
    fun emitError(error: BaseError2) = postState(error)
}
