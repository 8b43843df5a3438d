/*
 * Bar settings; emptyBar defaults to null, the three nested sets to new instances yet stay
 * nullable.
 */
package com.galrilio.internal.data.model.zfconfig

data class RegistrationBars(
    var emptyBar: String? = null,
    var inProgressBars: InProgressBars? = InProgressBars(),
    var completedBars: CompletedBars? = CompletedBars(),
    var faceAngleErrorBars: FaceAngleErrorBars? = FaceAngleErrorBars(),
)
