package com.galrilio.troubleshooting

import serialization.JsonKey

/**
 * Lighting metadata defaults to an instance but can be set to null.
 */
data class PreRegistration(
    @JsonKey("livenessMetadata") var livenessMetadata: LivenessMetadata = LivenessMetadata(),
    @JsonKey("lightingEnvMetadata") var lightingEnvMetadata: LightingEnvMetadata? = LightingEnvMetadata(),
)
