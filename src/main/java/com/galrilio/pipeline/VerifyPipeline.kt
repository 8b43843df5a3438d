/*
 * Holds no steps and ignores every camera scanner event it receives.
 */
package com.galrilio.pipeline

import com.galrilio.external.EventType
import com.galrilio.pipeline.observable.ZFNotifier

class VerifyPipeline : ZFNotifier() {
    override fun onCameraScannerCase(eventType: EventType) {

    }
}
