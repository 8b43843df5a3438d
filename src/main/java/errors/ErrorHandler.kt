package errors

import androidx.fragment.app.Fragment
import app.pelladex.viewmodel.MainViewModel
import com.caldefen.pelladex.R
import vkid.model.BaseError2
import vkid.model.ConnectionTimeOutError
import vkid.model.NoConnectionError

/** Gives a VKID page the title and message of a lost or timed-out connection; null for any other error (the page says what failed). */
class ErrorHandler(private val fragment: Fragment, viewModel: MainViewModel) {
    fun mapError(error: BaseError2): Pair<String, String>? = when (error) {
        is NoConnectionError -> Pair(fragment.getString(R.string.vkid_error_no_connection_title),
            fragment.getString(R.string.vkid_error_no_connection_message))
        is ConnectionTimeOutError -> Pair(fragment.getString(R.string.vkid_error_connection_timeout_title),
            fragment.getString(R.string.vkid_error_connection_timeout_message))
        else -> null
    }
}
