/*
 * Gson record bundling liveness and lighting metadata.
 */
package com.galrilio.troubleshooting

import com.google.gson.annotations.SerializedName

/**
 * Lighting metadata starts as an instance but may be set to null; liveness metadata cannot be
 * null.
 */
data class PreRegistration(
    @SerializedName("livenessMetadata") var livenessMetadata: LivenessMetadata = LivenessMetadata(),
    @SerializedName("lightingEnvMetadata") var lightingEnvMetadata: LightingEnvMetadata? = LightingEnvMetadata(),
)
