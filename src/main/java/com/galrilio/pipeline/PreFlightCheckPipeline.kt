/*
 * On each call, runs an ordered list of preflight steps against the shared PipelineContext and
 * reports whether the context then passes the preflight check. build appends steps.
 * executePipeLine runs them all, hands the context to setContext, then records when the check
 * first passed. onCameraScannerCase forwards events to the listener given at construction.
 */
package com.galrilio.pipeline

import com.galrilio.external.EventType
import com.galrilio.external.interfaces.IPipelineEventListener
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.pipeline.observable.ZFNotifier
import com.galrilio.pipeline.steps.IPipelineStep

class PreFlightCheckPipeline(val listener: IPipelineEventListener) : ZFNotifier() {

    var preflightCheckSteps: MutableList<IPipelineStep> = mutableListOf()
    var startRunPreFlight = -1L
    var endRunPreflight : Long = -1L

    /**
     * Adds to any steps already held, so calling build twice makes each step run twice per call.
     */
    fun build(preflightCheckStep: List<IPipelineStep>) {

        preflightCheckStep.forEach { s ->

            preflightCheckSteps.add(s)

        }
    }


    /**
     * Every step runs whatever its execute returns. Before each step runs, nextSStep is set to the
     * step after it, or to null for the last step, so the step can reach that value through the
     * context.
     */
    fun executePipeLine(pipelineContext: PipelineContext): Boolean {
        preflightCheckSteps.forEachIndexed { index, tobeCheckedStep ->

            DLog.d(
                "PreFlightCheckPipeline",
                "PreFlightCheckPipeline  debugexecute tobeCheckedStep:" + tobeCheckedStep + " image no:" + pipelineContext.numberOfPreRegisterProceededImages
            )
            pipelineContext.nextSStep = if (index == preflightCheckSteps.size-1) {
                null
            } else {
                preflightCheckSteps.get(index+1)
            }

            tobeCheckedStep.execute(pipelineContext)
        }
        setContext(pipelineContext)

        val passPreflightCheck = pipelineContext.passedPreflightCheck()

        // Remember when the preflight check first passed
        if (passPreflightCheck && endRunPreflight == -1L) {
            endRunPreflight = System.currentTimeMillis()
        }
        return passPreflightCheck;
    }

    override fun onCameraScannerCase(eventType: EventType) {
        listener.eventTriggered(eventType)
    }
}
