/*
 * Registration result extending BaseOutput: an optional public code, hash and image rank, the
 * rotated original image, improvement data and projection data.
 */
package com.galrilio.scanner.camera;

import com.galrilio.external.BaseOutput;
import com.galrilio.internal.RotatedRGBImage;
import androidx.annotation.Nullable;

public class RegisterOutput extends BaseOutput {

    public @Nullable String registrationImprovementData;

    public @Nullable String publicCode;

    public @Nullable int imageRank;

    public @Nullable byte[] hash;

    public @Nullable RotatedRGBImage imageOriginalData;

    public @Nullable String imageProjectionData;
}
