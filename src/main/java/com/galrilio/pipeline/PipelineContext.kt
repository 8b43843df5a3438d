/*
 * Holds the state of a face-capture pipeline run in one process-wide object, which pipeline
 * classes take as a parameter and steps read and write. Steps record check results, pose angles,
 * progress, messages and key material here. passedPreflightCheck folds the check flags into one
 * verdict. release returns the fields it assigns to their starting values before a new run.
 * toString dumps the flags and error fields for logging. Any two pipelines that use the object see
 * and change the same values.
 */
package com.galrilio.pipeline

import com.galrilio.external.EventType
import com.galrilio.internal.data.model.IOBufferData
import com.galrilio.internal.libraries.ZeroCore
import com.galrilio.internal.utility.manager.DataManager
import com.galrilio.pipeline.steps.IPipelineStep
import com.galrilio.pipeline.view.ZFImageCheckItem
import com.galrilio.pipeline.view.ZFImageCheckType

/**
 * As a Kotlin object, every reference to PipelineContext is this single instance, including the
 * pipelineContext parameters of the pipelines.
 */
object PipelineContext {
    var type: Type? = null
    var eventType: EventType? = null
    var errorCode = 0
    var coseAgl = -1
    var keyScope: ByteArray? = null
    var dataTosign: ByteArray? = null
    var image: IOBufferData? = null
    var pitch = 0.0f
    var yaw = 0.0f
    var progressThreshold = 0.0f
    var exceptionMessage: String = "unknown"
    var errorMessage: String = ""
    var detailMessage: String = ""
    var forceStopPipeLine: Boolean = false
    var currentProgress: Float = 0.toFloat()
    var accelerationDetected: Boolean = false
    var zeroMapData: ByteArray? = null
    var hashKey: ByteArray? = null
    var markedTimeOut: Boolean = false
    var isStepTimeOut: Boolean = false
    var isLightingCheckPassed: Boolean = false
    var isFaceCheckPassed: Boolean = false
    var isGlassesCheckPassed: Boolean = false
    var isCheckingFrame: Boolean = false
    var isRegistrationFinished: Boolean = false
    var isLastFrame: Boolean = false
    var numberOfPreRegisterProceededImages: Int = 0
    var zeroCore: ZeroCore? = null

    var nextSStep: IPipelineStep? = null

    var oldZeroMapData: ByteArray? = null

    /**
     * True only when no acceleration was detected and the lighting, glasses and face checks all
     * passed. For example, all three flags true with accelerationDetected true gives false.
     */
    fun passedPreflightCheck(): Boolean {
        return !accelerationDetected && isLightingCheckPassed && isGlassesCheckPassed && isFaceCheckPassed;
    }

    /**
     * Titles are read from the DataManager translation text when the object is first initialised.
     * There is one entry per check type, in lighting, face, glasses order, and each starts with
     * passed false.
     */
    var checkedItems : List<ZFImageCheckItem> = listOf(
        ZFImageCheckItem(
            checkedTitle = DataManager.getInstance().getTranslationText().lightingCheck,
            passed = false,
            type = ZFImageCheckType.LIGHTING
        ),
        ZFImageCheckItem(
            checkedTitle = DataManager.getInstance().getTranslationText().faceCheck,
            passed = false,
            type = ZFImageCheckType.FACE
        ),
        ZFImageCheckItem(
            checkedTitle = DataManager.getInstance().getTranslationText().glassesCheck,
            passed = false,
            type = ZFImageCheckType.GLASS
        )
    )

    /**
     * Gives each field listed here its initial value and rebuilds checkedItems, so the titles come
     * from the translation text current at the time of the call. isCheckingFrame,
     * numberOfPreRegisterProceededImages, zeroCore, nextSStep and oldZeroMapData are not assigned
     * here and keep their values.
     */
    fun release() {
        coseAgl = -1;
        keyScope = null;
        dataTosign = null;
        image = null;
        type = null;
        eventType = null;
        errorCode = 0;
        pitch = 0.0f;
        yaw = 0.0f;
        progressThreshold = 0.0f;
        exceptionMessage = "unknown"
        errorMessage = "";
        detailMessage = "";
        forceStopPipeLine = false;
        currentProgress = 0.0f;
        accelerationDetected = false;
        zeroMapData = null;
        hashKey = null;
        markedTimeOut = false;
        isStepTimeOut =false;
        isLightingCheckPassed = false;
        isFaceCheckPassed = false ;
        isGlassesCheckPassed = false;
        isRegistrationFinished = false;
        isLastFrame = false;
        checkedItems = listOf(
            ZFImageCheckItem(
                checkedTitle = DataManager.getInstance().getTranslationText().lightingCheck,
                passed = false,
                type = ZFImageCheckType.LIGHTING
            ),
            ZFImageCheckItem(
                checkedTitle = DataManager.getInstance().getTranslationText().faceCheck,
                passed = false,
                type = ZFImageCheckType.FACE
            ),
            ZFImageCheckItem(
                checkedTitle = DataManager.getInstance().getTranslationText().glassesCheck,
                passed = false,
                type = ZFImageCheckType.GLASS
            )
        )
    }

    /**
     * Prints only the counters, flags and error fields and leaves out byte arrays, the image and
     * the angles, so log lines built from it carry no key or image bytes.
     */
    override fun toString(): String {
        return """
            errorCode: $errorCode
            errorMessage: $errorMessage
            detailMessage: $detailMessage
            numberOfPreRegisterProceededImages: $numberOfPreRegisterProceededImages
            isLastFrame: $isLastFrame
            isStepTimeOut: $isStepTimeOut
            isLightingCheckPassed: $isLightingCheckPassed
            isCheckingFrame: $isCheckingFrame
            isFaceCheckPassed: $isFaceCheckPassed
            isGlassesCheckPassed: $isGlassesCheckPassed
            isRegistrationFinished: $isRegistrationFinished
            markedTimeOut: $markedTimeOut
            forceStopPipeLine: $forceStopPipeLine
        """.trimIndent()
    }
}
