package com.galrilio.troubleshooting

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Lighting metadata defaults to an instance but can be set to null.
 */
data class PreRegistration(
    @JsonKey("livenessMetadata") var livenessMetadata: LivenessMetadata = LivenessMetadata(),
    @JsonKey("lightingEnvMetadata") var lightingEnvMetadata: LightingEnvMetadata? = LightingEnvMetadata(),
)
