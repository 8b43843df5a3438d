/*
 * Supplies the base activity with its layout and a MainViewModel that serves as the navigation
 * state source. It also extends observeUiState to copy the auth request and use-case data from the
 * intent extras into that view model and to start face SDK initialisation. createIntent writes the
 * extras under the same keys that observeUiState and the base onCreate read. Because the base
 * onCreate calls observeUiState, this reading and initialisation run on each onCreate, recreation
 * included.
 */
package com.caldefen.pelladex.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleOwner
import vkid.binding.ActivityMainBinding
import face.api.ResultCallback
import com.caldefen.android.internal.vguard.util.Log
import com.caldefen.pelladex.expose.VKIDAuthRequest
import vkid.model.BaseError2
import vkid.model2.VKIDAuthenticateResponse
import state.NavStateSource
import app.vkid.init.FaceSdkInitUseCase
import app.pelladex.viewmodel.MainViewModel

class VKIDMainActivity : VKIDBaseActivity() {
    /**
     * This is created lazily on first access and kept across configuration changes by the
     * viewModels delegate.
     */
    val viewModel by viewModels<MainViewModel>()
    override val stateSource: NavStateSource
        get() = viewModel

    override val lifecycleOwner: LifecycleOwner
        get() = this

    override fun createRootView(): ViewGroup {
        val binding = ActivityMainBinding.inflate(layoutInflater)
        return binding.rootView
    }

    override fun observeUiState() {
        super.observeUiState()

        // The typed getSerializable overload exists only from API 33 on
        viewModel.authRequest = intent.extras?.let { extras ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                extras.getSerializable("vkey.android.pelladex.AUTH_REQUEST", VKIDAuthRequest::class.java)
            } else {
                extras.getSerializable("vkey.android.pelladex.AUTH_REQUEST") as? VKIDAuthRequest
            }
        }

        // updateAuthRequestState is skipped when the extra is missing or of another type.
        viewModel.authRequest?.let { authRequest ->
            viewModel.updateAuthRequestState(authRequest)
        }

        // This stays null when the intent was built from a use-case Pair whose second value was
        // not a VKIDAuthenticateResponse.
        viewModel.authConfig = intent.extras?.let { extras ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                extras.getSerializable("vkey.android.pelladex.USE_CASE_DATA", VKIDAuthenticateResponse::class.java)
            } else {
                extras.getSerializable("vkey.android.pelladex.USE_CASE_DATA") as? VKIDAuthenticateResponse
            }
        }
        // The first access here creates featureViewModel and bottomViewModel through the base
        // class's lazy getters.
        viewModel.faceSdkClient = FaceSdkInitUseCase(featureViewModel, bottomViewModel)
        viewModel.initFaceSdk(InitCallback())
    }

    /**
     * Both outcomes are only logged, and the success result is discarded.
     */
    class InitCallback : ResultCallback<Any> {
        override fun onSuccess(result: Any) {
            Log.d("VKIDInit", "initFaceSDK success")
        }

        override fun onError(error: BaseError2) {
            Log.d("VKIDInit", "initFaceSDK failed, error: $error")
        }
    }

    companion object MainIntentBuilder {

        /**
         * useCase.first becomes the start-destination extra. useCase.second is kept only if it is
         * a VKIDAuthenticateResponse; for example, Pair(3, "text") stores the key and the auth
         * request but no use-case data.
         */
        fun createIntent(
            context: Context,
            authRequest: VKIDAuthRequest,
            useCase: Pair<Int, Any?>
        ): Intent {
            val data = Bundle()
            data.putInt("vkey.android.pelladex.USE_CASE_KEY", useCase.first)
            data.putSerializable("vkey.android.pelladex.AUTH_REQUEST", authRequest)
            val response = useCase.second
            if (response is VKIDAuthenticateResponse) {
                data.putSerializable("vkey.android.pelladex.USE_CASE_DATA", response)
            }

            val intent = Intent(context, VKIDMainActivity::class.java)
            intent.putExtras(data)
            return intent
        }
    }
}
