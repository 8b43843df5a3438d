/*
 * Runs the registration steps for one frame against the shared PipelineContext, after first
 * checking a timeout measured from startRunRegister. PARALLEL steps run first, in list order, and
 * can stop the frame. LINEARLY steps then all run in order, with nextSStep pointing ahead. Every
 * path ends by passing the context to setContext.
 */
package com.galrilio.pipeline

import com.galrilio.external.EventType
import com.galrilio.external.interfaces.IPipelineEventListener
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import com.galrilio.pipeline.observable.ZFNotifier
import com.galrilio.pipeline.steps.IPipelineStep

class RegistrationPipeline (val listener : IPipelineEventListener): ZFNotifier() {

    var registrationStep : MutableList<IPipelineStep> = mutableListOf()

    var keyScope: ByteArray? = null
    var coseAgl = -1
    var dataTosign: ByteArray? = null
    var startRunRegister : Long = -1L

    fun build(steps: List<IPipelineStep>) {
        steps.forEach { s ->
            registrationStep.add(s)
        }
    }


    /**
     * Every path returns null, so callers get outcomes only through the context handed to
     * setContext.
     */
    fun executePipeLine(pipelineContext: PipelineContext , isFullScreenCropEnabled :Boolean ): String? {
        // The configured timeout is multiplied by 1000 to compare it with elapsed milliseconds;
        // for example, 30 gives 30000 ms. startRunRegister must be set before the first call. At
        // its default of -1, the elapsed time equals the whole clock value and the frame is marked
        // timed out at once.
        if (System.currentTimeMillis() -startRunRegister >= (DataManager.getInstance().getZFconfig().registration.timeout*1000)){
            DLog.d(
                "RegistrationPipeline",
                "RegistrationPipeline  set markedTimeOut"
            )

            pipelineContext.markedTimeOut = true
            setContext(pipelineContext)
            return null
        }

        // Parallel steps run first; any failure stops this frame
        registrationStep.filter { it.stepType == PipelineStep.PARALLEL }.forEach { tobeCheckedStep ->
                if(!tobeCheckedStep.execute(pipelineContext)){
                    setContext(pipelineContext)
                    return null
                }
        }

        // Here the result of execute is ignored. The index counts only LINEARLY steps, so the last
        // linear step gets null as nextSStep even if steps of another type follow it in the list.
        registrationStep.filter { it.stepType == PipelineStep.LINEARLY }.forEachIndexed { index, tobeCheckedStep ->
            DLog.d(
                "RegistrationPipeline",
                "RegistrationPipeline  debugexecute tobeCheckedStep:" + tobeCheckedStep + " image no:" + pipelineContext.numberOfPreRegisterProceededImages
            )

            pipelineContext.nextSStep = if (index == registrationStep.filter { it.stepType == PipelineStep.LINEARLY }.size-1){
                null
            }else{
                registrationStep.filter { it.stepType == PipelineStep.LINEARLY }[index+1]
            }

            tobeCheckedStep.execute(pipelineContext)
        }

        setContext(pipelineContext)
        return null
    }

    /**
     * Events are dropped here, whereas the preflight pipeline forwards them to its listener.
     */
    override fun onCameraScannerCase(eventType: EventType) {

    }
}
