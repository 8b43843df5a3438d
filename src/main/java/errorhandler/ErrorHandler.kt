package errorhandler

import android.view.View
import android.view.ViewStub
import app.pelladex.viewmodel.MainViewModel
import com.caldefen.pelladex.R
import com.caldefen.pelladex.ui.fragment.base.VKIDMainBaseFragment
import vkid.model.BaseError2
import vkid.model.ConnectionTimeOutError
import vkid.model.NoConnectionError

/**
 * Shows a VKID page's errors: a lost or timed-out connection in the page's retry layout (its stub), whose button runs
 * the page's action again; any other error on the failure screen, which closes with the error's code.
 */
class ErrorHandler(private val fragment: VKIDMainBaseFragment, viewModel: MainViewModel) {
    private var stub: ViewStub? = null
    private var retryLayout: View? = null

    fun setupRetryLayout(stub: ViewStub) {
        this.stub = stub
    }

    fun attachStub(stub: ViewStub) = setupRetryLayout(stub)

    fun setErrorLayout(stub: ViewStub) = setupRetryLayout(stub)

    fun clearError() {
        retryLayout?.visibility = View.GONE
    }

    fun handleError(error: BaseError2) {
        val stub = stub
        if ((error is NoConnectionError || error is ConnectionTimeOutError) && stub != null) {
            val layout = retryLayout ?: stub.inflate().also { retryLayout = it }
            layout.visibility = View.VISIBLE
            layout.findViewById<View>(R.id.btn_retry).setOnClickListener {
                clearError()
                fragment.onActivityButtonClick(it)
            }
        } else {
            fragment.navigateToFailureNoRetryScreen(error.code)
        }
    }

    fun showError(error: BaseError2) = handleError(error)
}
