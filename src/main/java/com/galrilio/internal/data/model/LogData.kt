/*
 * Holds one frame's measurements from a face check and renders them as one tab-separated log line
 * whose fields depend on logcase. Callers fill the public fields, landmarks and projections as
 * results arrive, then call print() or toString(). Both read the current field values plus live
 * configuration from DataManager, so the line reflects state at call time. Pass or fail is derived
 * from the text of livenessError and rankOneError, by the same rule in print() and allPassed().
 * setFrameInHex stores a hex copy of a bitmap, exposed read-only through framInHex.
 */
package com.galrilio.internal.data.model

import android.graphics.Bitmap
import com.galrilio.external.LandMark
import com.galrilio.internal.data.repository.api.ThreadPoolManager
import com.galrilio.internal.utility.ImageUtils
import com.galrilio.internal.utility.manager.DLog
import com.galrilio.internal.utility.manager.DataManager
import com.galrilio.map.encodeToHex
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Both constructor values go into mutable properties, so index and logcase can be changed after
 * construction, and print() uses whatever they hold when it is called.
 */
class LogData(
    index: Int,
    logcase: LogCase
) {

    //progress info
    /**
     * Current frame index in log output.
     */
    var index: Int = index

    /**
     * Log identifier indicating current test case.
     */
    var logcase: LogCase = logcase

    /**
     * Printed right after "Image:", only in the EXTRACT_INFORMATION and REGISTER lines.
     */
    var dataTobeUse: String = ""

    /**
     * Written only by setFrameInHex and read through framInHex; it stays empty until that call.
     */
    private var frameInHex: String = ""
    //liveness configuration
    /**
     * Liveness error when it detected face with spoof.
     */
    var livenessError: String? = null

    /**
     * Liveness probability
     */
    var LProbability: Double = 0.0
    /**
     * Liveness quality.
     */
    var LQuality: Double = 0.0

    //Rank One
    /**
     * Rank One error when it detected not matched face.
     */
    var rankOneError: String? = null

    /**
     * Rank One Quality.
     */
    var quality: Float = 0.0f

    /**
     * Rank One Score.
     */
    var score: Double = 0.0
    /**
     * These three scores are not read by print() or allPassed().
     */
    var livenessScoreThreshold: Double = 0.0
    var qualityScore: Double = 0.0
    var probabilityScore: Double = 0.0

    /**
     * Both eyes start at (-1, -1) and keep that value until a caller assigns a LandMark; print()
     * does not show them.
     */
    var leftEye: LandMark = LandMark(-1.0f, -1.0f)
    var rightEye: LandMark = LandMark(-1.0f, -1.0f)
    var pitch: Float = 0.0f
    var yaw: Float = 0.0f
    var livenessScore: Double = 0.0
    var rocLivenessScore: Float = 0.0f
    /**
     * Width and height appear as [W:.. H:..] in every case's line.
     */
    var width: Int = 0
    var height: Int = 0
    var gaussianBlur: Float = 0.0f
    var iOD: Float = 0.0f
    /**
     * Grown through addLandMark; the VERIFY line reports only its size, not the points.
     */
    var landMark: MutableList<LandMark> = mutableListOf()
    /**
     * Grown through addProjection; no shown method prints it.
     */
    var projections = mutableListOf<Float>()
    /**
     * Read-only view, so outside code can change frameInHex only through setFrameInHex.
     */
    val framInHex:String get() = frameInHex
    /**
     * These three values appear only in the EXTRACT_INFORMATION and REGISTER lines.
     */
    var last_location_x: Int = 0
    var last_location_y: Int = 0
    var error_step: Int = 0

    fun addLandMark(x: Float, y: Float) {
        landMark.add(LandMark(x, y))
    }

    fun addProjection(projection: Float) {
        projections.add(projection)
    }

    var imageData: ByteArray? = null

    var frames: Bitmap? = null

    /**
     * Starts as CoreProgress(1, three zero rows, one zero row); only currentProgress is read, by
     * the EXTRACT_INFORMATION and REGISTER lines.
     */
    var coreProgress: CoreProgress = CoreProgress(
        1,
        arrayOf(
            intArrayOf(0, 0, 0),
            intArrayOf(0, 0, 0),
            intArrayOf(0, 0, 0)
        ),
        intArrayOf(0, 0, 0)
    )
    var preRegisterIndex: Int = 0
    /**
     * Formats the current time as year-month-day hour:minute:second in the default time zone. A
     * new formatter is built per call, so no SimpleDateFormat instance is shared between threads.
     * On an exception it returns null, which StringBuilder.append writes as "null".
     */
    fun getCurrentTimeStamp(): String? {
        return try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val currentDate = dateFormat.format(Date())
            currentDate
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    /**
     * Log from collected data model
     */
    fun print(): String {
        // The string template turns a null livenessError into "null", so null counts as a failure.
        // Matching is on a case-sensitive suffix: "liveness disabled" passes, "PASSED" does not.
        val isLivenessPassed = "$livenessError".endsWith("passed") || "$livenessError".endsWith("disabled")
        val isROCPasssed = "$rankOneError".endsWith("passed")
        // Example: livenessError "check disabled" and rankOneError "match passed" give "passed"; a
        // null rankOneError gives "failed". Every line prints this result uppercased.
        val overallResult = if (isLivenessPassed && isROCPasssed) "passed" else "failed"

        // Each branch returns its own text. EXTRACT_INFORMATION and REGISTER emit identical
        // fields, as do CHECK_LIVENESS_FRAMES, CHECK_LVENESS_1_FRAME and PRE_FLIGHT_CHECK, so a
        // format change must be made in each copy.
        return when (logcase) {
            // Pairs each frame metric from deepResult with its threshold from thresholdData. The
            // timestamp is followed by "Image:" with no space. The progress threshold comes from
            // registrationConfigurations and prints "null" when that block is null.
            LogCase.EXTRACT_INFORMATION -> {
                return StringBuilder()
                    .append(getCurrentTimeStamp()).append("Image:").append(dataTobeUse).append(" Frame ").append(index).append('\t')
                    .append(overallResult.uppercase())
                    .append("\t[W:").append(width).append(" H:").append(height).append("]")
                    .append("\tROC_error: ").append(rankOneError)

                    .append("\t\t [Pitch: ").append(pitch.roundTo(2)).append(" thresh: ").append(thresholdData.pitch_threshold).append("] ")
                    .append(" [Yaw: ").append(yaw.roundTo(2)).append("  thresh: ").append(thresholdData.yaw_threshold).append("]")
                    .append(" [last_location_x: ").append(last_location_x).append(" last_location_y: ").append(last_location_y).append("  error_step: ").append(error_step).append("]")
                    .append(" [roll: ").append(deepResult.roll).append(" thresh: ").append(thresholdData.roll_threshold).append("]")
                    .append(" Quality: ").append(quality.roundTo(2))
                    .append("  [brightness: ").append(deepResult.brightness).append(" thresh:").append(thresholdData.brightness_threshold).append("] ")
                    .append(" [noise: ").append(deepResult.noise).append(" thresh: ").append(thresholdData.noise_threshold).append("] ")
                    .append(" [fog_level:").append(deepResult.fog_level).append(" thresh:").append(thresholdData.fog_level_threshold).append("] ")

                    .append("  [face_contrast: ").append(deepResult.face_contrast).append(" thresh: ").append(thresholdData.face_constrast_threshold).append("]")
                    .append(" [back_bright_lighting: ").append(deepResult.back_bright_ligthing).append(" thresh:").append(thresholdData.back_bright_ligthing).append("]")
                    .append(" [shading: ").append(deepResult.shading).append(" thresh: ").append(thresholdData.shading_threshold).append("] ")
                    .append(" [face_distance: ").append(deepResult.face_distance).append(" too_far_threshold: ").append(" ").append(thresholdData.face_too_far_threshold).append(" too_close_thresh: ").append(thresholdData.face_too_close_threshold).append(" distance_from_edge_thresh:  ").append(thresholdData.distance_from_edge_threshold).append("]")

                    .append(" [progress: ").append(coreProgress.currentProgress).append(" thresh: ").append(DataManager.getInstance().zfConfigInternalSetting.registrationConfigurations?.progressScoreThreshold).append("] ")
                    .toString()
            }
            // Liveness-only line. LProbability and LQuality are rounded to two decimals, so 0.8765
            // prints as 0.88.
            LogCase.CHECK_LIVENESS_FRAMES -> {
                return StringBuilder()
                    .append(getCurrentTimeStamp()).append(" Frame ").append(index)
                    .append("\t\t",)
                    .append(overallResult.uppercase())
                    .append("\t\t[W:").append(width).append(" H:").append(height).append("]")
                    .append("\t\tLiveness_error:").append(livenessError)
                    .append("\t\tLProbability:").append(LProbability.roundTo(2))
                    .append("\t\tLQuality:").append(LQuality.roundTo(2))
                    .toString()
            }
            LogCase.CHECK_LVENESS_1_FRAME -> {
                return StringBuilder()
                    .append(getCurrentTimeStamp())
                    .append(" Frame ").append(index)
                    .append("\t\t",)
                    .append(overallResult.uppercase())
                    .append("\t\t[W:").append(width).append(" H:").append(height).append("]")
                    .append("\t\tLiveness_error:").append(livenessError)
                    .append("\t\tLProbability:").append(LProbability.roundTo(2))
                    .append("\t\tLQuality:").append(LQuality.roundTo(2))
                    .toString()
            }
            // Adds recognition fields to the liveness line. Threshold is read from
            // verificationConfigurations at call time and prints "null" when that block is null.
            LogCase.VERIFY -> {
                return StringBuilder()
                    .append(getCurrentTimeStamp())
                    .append(" Frame ").append(index)
                    .append("\t\t",)
                    .append(overallResult.uppercase())
                    .append("\t\t[W:").append(width).append(" H:").append(height).append("]")
                    .append("\t\tLiveness_error:").append(livenessError)
                    .append("\t\tLProbability:").append(LProbability.roundTo(2))
                    .append("\t\tLQuality:").append(LQuality.roundTo(2))
                    .append("\t\t\t\t\t")
                    .append("ROC_error: ").append(rankOneError)
                    .append("\t\tPitch: ").append(pitch.roundTo(2))
                    .append("\t\tYaw: ").append(yaw.roundTo(2))
                    .append("\t\tQuality: ").append(quality.roundTo(2))
                    .append("\t\tScore: ").append(score.roundTo(2))
                    .append("\t\tThreshold: ").append(DataManager.getInstance().zfConfigInternalSetting.verificationConfigurations?.scoreThreshold)
                    .append(" \t\tlandMarks:").append(landMark.size)
                    .toString()
            }
            LogCase.PRE_FLIGHT_CHECK -> {
                return StringBuilder()
                    .append(getCurrentTimeStamp())
                    .append(" Frame ").append(index)
                    .append("\t\t",)
                    .append(overallResult.uppercase())
                    .append("\t\t[W:").append(width).append(" H:").append(height).append("]")
                    .append("\t\tLiveness_error:").append(livenessError)
                    .append("\t\tLProbability:").append(LProbability.roundTo(2))
                    .append("\t\tLQuality:").append(LQuality.roundTo(2))
                    .toString()
            }
            // Produces the same text as EXTRACT_INFORMATION; change both together.
            LogCase.REGISTER ->{
                return StringBuilder()
                    .append(getCurrentTimeStamp()).append("Image:").append(dataTobeUse).append(" Frame ").append(index).append('\t')
                    .append(overallResult.uppercase())
                    .append("\t[W:").append(width).append(" H:").append(height).append("]")
                    .append("\tROC_error: ").append(rankOneError)

                    .append("\t\t [Pitch: ").append(pitch.roundTo(2)).append(" thresh: ").append(thresholdData.pitch_threshold).append("] ")
                    .append(" [Yaw: ").append(yaw.roundTo(2)).append("  thresh: ").append(thresholdData.yaw_threshold).append("]")
                    .append(" [last_location_x: ").append(last_location_x).append(" last_location_y: ").append(last_location_y).append("  error_step: ").append(error_step).append("]")
                    .append(" [roll: ").append(deepResult.roll).append(" thresh: ").append(thresholdData.roll_threshold).append("]")
                    .append(" Quality: ").append(quality.roundTo(2))
                    .append("  [brightness: ").append(deepResult.brightness).append(" thresh:").append(thresholdData.brightness_threshold).append("] ")
                    .append(" [noise: ").append(deepResult.noise).append(" thresh: ").append(thresholdData.noise_threshold).append("] ")
                    .append(" [fog_level:").append(deepResult.fog_level).append(" thresh:").append(thresholdData.fog_level_threshold).append("] ")

                    .append("  [face_contrast: ").append(deepResult.face_contrast).append(" thresh: ").append(thresholdData.face_constrast_threshold).append("]")
                    .append(" [back_bright_lighting: ").append(deepResult.back_bright_ligthing).append(" thresh:").append(thresholdData.back_bright_ligthing).append("]")
                    .append(" [shading: ").append(deepResult.shading).append(" thresh: ").append(thresholdData.shading_threshold).append("] ")
                    .append(" [face_distance: ").append(deepResult.face_distance).append(" too_far_threshold: ").append(" ").append(thresholdData.face_too_far_threshold).append(" too_close_thresh: ").append(thresholdData.face_too_close_threshold).append(" distance_from_edge_thresh:  ").append(thresholdData.distance_from_edge_threshold).append("]")

                    .append(" [progress: ").append(coreProgress.currentProgress).append(" thresh: ").append(DataManager.getInstance().zfConfigInternalSetting.registrationConfigurations?.progressScoreThreshold).append("] ")
                    .toString()
            }
        }
    }

    /**
     * Applies the same suffix rule as print() but returns the lowercase result. It also logs both
     * error strings through DLog on every call.
     */
    fun allPassed() = if (("$livenessError".endsWith("passed") || "$livenessError".endsWith("disabled"))
        && "$rankOneError".endsWith("passed")){
        "passed"
    } else {
        "failed"
    }.also { DLog.d("LogData", "livenessError:$livenessError rankOneError:$rankOneError") }

    /**
     * Copies the bitmap with its own config, converts the copy to bytes with ImageUtils, then
     * hex-encodes them into frameInHex. A null bitmap gives a null copy, which is passed to
     * bitmapToByteBufferInterNal unchanged.
     */
    fun setFrameInHex(tbDisplayBm: Bitmap?) {

        ThreadPoolManager.post {
        }
        val bitmapCopy = tbDisplayBm?.copy(tbDisplayBm.config, true)
        DLog.d("LogData", "setFrameInHex tbDisplayBm:$bitmapCopy")
        val newss = ImageUtils().bitmapToByteBufferInterNal(bitmapCopy)
        DLog.d("LogData", "setFrameInHex bitmapToByteBufferInterNal newss:$newss")
        DLog.d("LogData", "setFrameInHex bitmapToByteBufferInterNal length:${newss.size}")
        // A null result from encodeToHex leaves frameInHex empty rather than null.
        frameInHex = newss.encodeToHex() ?: ""
        DLog.d("LogData", "setFrameInHex:$frameInHex")
    }

    /**
     * Delegates to print(), so string templates and logging of this object produce the case line
     * and read DataManager configuration.
     */
    override fun toString(): String {
        return print()
    }

    /**
     * deepResult and thresholdData feed the quality and threshold fields of the
     * EXTRACT_INFORMATION and REGISTER lines. Both are initialized at construction, before print()
     * can run.
     */
    var deepResult = ImageDeepResult()

    var thresholdData: Threshold = Threshold()
}
