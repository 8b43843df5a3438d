/*
 * Passes a frame only when no device acceleration is detected, with no start delay. It sets
 * errorCode to 0 on pass or 131 on failure, then reports the same verdict to the context and
 * returns it.
 */
package com.galrilio.pipeline.steps

import com.galrilio.internal.utility.manager.DLog
import com.galrilio.pipeline.PipelineContext

class VerticalCheckStep : IPipelineStep() {
    var passedTime: Int = 0
    override fun delayBeforeExecute(): Int {
        return 0
    }

    override fun execute(pipelineContext: PipelineContext): Boolean {
        DLog.d("VerticalCheckStep",
            "VerticalCheckStep  execute")
        val isPassed = !pipelineContext.accelerationDetected
        pipelineContext.errorCode = if (isPassed) 0 else 131

        updatePipelineContextWithResult(
            checkPass = isPassed,
            pipelineContext = pipelineContext
        )
        return isPassed

    }
}
