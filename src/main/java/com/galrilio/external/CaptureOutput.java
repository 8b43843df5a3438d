/*
 * Result that adds an optional camera preview view to the inherited error field.
 */
package com.galrilio.external;

import androidx.camera.view.PreviewView;

import androidx.annotation.Nullable;

public class CaptureOutput extends BaseOutput {

    @Nullable
    public PreviewView previewView;
}
