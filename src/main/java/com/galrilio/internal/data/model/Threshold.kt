/*
 * Groups mutable float limits for image quality and face-pose checks, each set to zero until
 * assigned.
 */
package com.galrilio.internal.data.model

/**
 * Changing the order of these fields also changes the copy arguments and the componentN functions.
 */
data class Threshold(
     var brightness_threshold: Float = 0f,
     var noise_threshold: Float = 0f,
     var roll_threshold: Float = 0f,
     var yaw_threshold: Float = 0f,
     var pitch_threshold: Float = 0f,
     var face_too_close_threshold: Float = 0f,
     var face_too_far_threshold: Float = 0f,
     var distance_from_edge_threshold: Float = 0f,
     var face_constrast_threshold: Float = 0f,
     var fog_level_threshold: Float = 0f,
     var shading_threshold: Float = 0f,
     var back_bright_ligthing: Float = 0f,
)
