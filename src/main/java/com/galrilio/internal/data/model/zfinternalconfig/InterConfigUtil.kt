/*
 * Overlays threshold values from a JSON object onto an existing DefaultConfigurations in place. It
 * touches only keys present in the JSON, so absent keys keep their current values.
 */
package com.galrilio.internal.data.model.zfinternalconfig

import org.json.JSONObject

/**
 * Checks each key with has() before reading it, so for input {"noiseThreshold": 0.3} only
 * noiseThreshold changes. getDouble throws JSONException when a present value, including JSON
 * null, cannot be read as a number. Because fields are written one at a time, assignments made
 * before the failing key stay applied.
 */
fun updateOverWriteDataFromJson(configurations: DefaultConfigurations, jsonDataDto: JSONObject) {
    jsonDataDto.run {
        if (has("brightnessThreshold")) {
            configurations.brightnessThreshold = jsonDataDto.getDouble("brightnessThreshold")
        }
        if (has("noiseThreshold")) {
            configurations.noiseThreshold = jsonDataDto.getDouble("noiseThreshold")
        }
        if (has("rollThreshold")) {
            configurations.rollThreshold = jsonDataDto.getDouble("rollThreshold")
        }
        if (has("faceAngleThreshold")) {
            configurations.faceAngleThreshold = jsonDataDto.getDouble("faceAngleThreshold")
        }
        if (has("faceTooCloseThreshold")) {
            configurations.faceTooCloseThreshold = jsonDataDto.getDouble("faceTooCloseThreshold")
        }
        if (has("faceTooFarThreshold")) {
            configurations.faceTooFarThreshold = jsonDataDto.getDouble("faceTooFarThreshold")
        }
        if (has("distanceFromEdgeThreshold")) {
            configurations.distanceFromEdgeThreshold = jsonDataDto.getDouble("distanceFromEdgeThreshold")
        }
        // Key spellings such as faceConstrastThreshold and backBrightLigthing must match the JSON
        // keys exactly, since has() matches names character for character.
        if (has("faceConstrastThreshold")) {
            configurations.faceConstrastThreshold = jsonDataDto.getDouble("faceConstrastThreshold")
        }
        if (has("fogLevelThreshold")) {
            configurations.fogLevelThreshold = jsonDataDto.getDouble("fogLevelThreshold")
        }

        if (has("shadingThreshold")) {
            configurations.shadingThreshold = jsonDataDto.getDouble("shadingThreshold")
        }

        if (has("backBrightLigthing")) {
            configurations.backBrightLigthing = jsonDataDto.getDouble("backBrightLigthing")
        }

        if (has("livenessProbabilityThreshold")) {
            configurations.livenessProbabilityThreshold = jsonDataDto.getDouble("livenessProbabilityThreshold")
        }

        if (has("faceMaskThreshold")) {
            configurations.faceMaskThreshold = jsonDataDto.getDouble("faceMaskThreshold")
        }

    }
}
