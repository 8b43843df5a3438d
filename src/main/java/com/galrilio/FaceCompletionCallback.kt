/*
 * Adapts an API callback into a call of GalriLioImpl.handleRecoveryCheckResult, passing the
 * response and error model along with the flags, holders, result and completion block supplied at
 * construction.
 */
package com.galrilio

import com.galrilio.configurations.IZFFaceCompleteBlock
import com.galrilio.internal.data.model.CommonErrorModel
import com.galrilio.internal.data.repository.api.APICallback
import com.galrilio.troubleshooting.ZFResult
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref.ObjectRef
import org.json.JSONException

// Forwards the API response together with the captured recovery-check state.
class FaceCompletionCallback(
    val finished: AtomicBoolean,
    val resultHolder: AtomicReference<HashMap<String, Any>?>,
    val errorHolder: ObjectRef<String?>,
    val biometric: GalriLioImpl,
    val result: ZFResult,
    val completeBlock: IZFFaceCompleteBlock,
    val cancelled: AtomicBoolean,
) : APICallback {
    /**
     * A JSONException raised while the response is handled is declared here and propagates to
     * whatever invokes onRespond.
     */
    @Throws(JSONException::class)
    override fun onRespond(
        response: String?,
        model: CommonErrorModel?,
    ) {
        // The holder objects themselves are passed, so any values handleRecoveryCheckResult writes
        // into them can be read by other code that holds the same references.
        GalriLioImpl.handleRecoveryCheckResult(
            finished,
            resultHolder,
            errorHolder,
            biometric,
            result,
            completeBlock,
            cancelled,
            response,
            model,
        )
    }
}
