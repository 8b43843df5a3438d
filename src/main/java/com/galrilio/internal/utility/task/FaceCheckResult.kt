/*
 * Mutable holder for one face check outcome: a pass flag, error texts, liveness codes and scores,
 * each with a default.
 */
package com.galrilio.internal.utility.task

data class FaceCheckResult
    (
    var passed: Boolean = false,
    var livenessError:String="",
    var livenesstateCode:Int=7011,
    var livenessDetailError:String="",
    var gausianBlur:Float=0f,//高斯模糊程度
    var iDO: Float=0f,
    var livenessScore:Float=0f,
    var livenessCCoreCode:Double=-1.0
)
