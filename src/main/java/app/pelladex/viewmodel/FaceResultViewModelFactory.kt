/*
 * Builds FaceResultViewModel with no arguments for a ViewModelProvider; any class that is not
 * assignable from it raises IllegalArgumentException.
 */
package app.pelladex.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FaceResultViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FaceResultViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FaceResultViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
