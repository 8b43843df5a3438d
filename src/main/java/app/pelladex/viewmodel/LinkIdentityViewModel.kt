/*
 * Requests a JWT to link an identity, posting LinkIdentityStarted, then Success or the error;
 * setParams must come before requestJwt, since params is lateinit.
 */
package app.pelladex.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import fragmentviewmodel.FragmentViewModel

class LinkIdentityViewModel : FragmentViewModel() {
    private var job: Job? = null
    private lateinit var params: LinkIdentityParams
    fun setParams(params: LinkIdentityParams) {
        this.params = params
    }

    fun requestJwt() {
        // Cancels any request still running, so only the latest call posts its state.
        job?.cancel()
        job = viewModelScope.launch {
            postState(LinkIdentityStarted)
            val result = params.jwtUseCase.invoke()
            result.first?.let {
                postState(Success)
            }
            result.second?.let {
                handleError(it)
            }
        }
    }
}
