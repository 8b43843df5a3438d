/*
 * Builds LinkIdentityViewModel instances for a ViewModelProvider; any other requested class throws
 * IllegalArgumentException.
 */
package app.pelladex.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LinkIdentityViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of LinkIdentityViewModel.
        return if (modelClass.isAssignableFrom(LinkIdentityViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            LinkIdentityViewModel() as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
