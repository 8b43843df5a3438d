package com.galrilio.pipeline.steps

import com.galrilio.internal.utility.Utils
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.pipeline.PipelineContext
import com.galrilio.pipeline.PipelineStep

/**
 * Abstract step in the Preflight Analysis Pipeline.
 */

abstract class IPipelineStep() {


    var stepType: PipelineStep = PipelineStep.LINEARLY

    /**
     * -1 means not started, and GlassesCheckStep tests startProcessStepTime against it.
     */
    var startStepTime: Long = -1
    var startProcessStepTime: Long = -1
    /**
     * GlassesCheckStep compares elapsed milliseconds against this value.
     */
    var timeout:Int=1



    /**
     * Executes the step
     *
     * @param pipelineContext the shared state of the pipeline
     * @return A boolean that will be `true` if the step passed
     */
    abstract fun execute(pipelineContext: PipelineContext):Boolean


    /**
     * Short delay before running each step.
     *
     * @return An int representing the number of milliseconds to wait before running each step
     */
    abstract fun delayBeforeExecute(): Int



    /**
     * True while any of the face, glasses or lighting checks has not passed.
     */
    fun isChecking(): Boolean {
        //if one of the face, glasses or lighting checks is not passed yet, we are going through the preflightcheck process
        val isChecking = (!PipelineContext.isFaceCheckPassed
                || !PipelineContext.isGlassesCheckPassed
                || !PipelineContext.isLightingCheckPassed)
        return isChecking
    }

    /**
     * On failure, errorCode must already be set. Both messages come from getRocErroMessage with
     * exceptionMessage as its second argument.
     */
    fun updatePipelineContextWithResult(checkPass:Boolean,pipelineContext: PipelineContext){

        if(checkPass){
            pipelineContext.errorMessage="passed"
            pipelineContext.detailMessage="passed"

        }else{
            val msg = Utils.getRocErroMessage(pipelineContext.errorCode, pipelineContext.exceptionMessage)[0]
            val detailMsg = Utils.getRocErroMessage(pipelineContext.errorCode, pipelineContext.exceptionMessage)[1]
            DLog.d("IPipelineStep", "PiplineDebug updatePipelineContextWithResult rocError:$msg detailError:$detailMsg coreErrorCode:${pipelineContext.errorCode}")

            pipelineContext.errorMessage=msg
            pipelineContext.detailMessage=detailMsg
        }



    }

}
