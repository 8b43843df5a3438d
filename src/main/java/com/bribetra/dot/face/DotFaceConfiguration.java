/*
 * Holds the settings that DotFace start-up reads: an Android context, license bytes, the list of
 * requested modules and a face detection confidence threshold. It can only be created through
 * Builder. The builder requires non-null license and modules and supplies a default threshold of
 * 0.1 when none was set.
 */
package com.bribetra.dot.face;

import android.content.Context;

import com.bribetra.dot.face.modules.DotFaceModule;

import java.util.List;
import java.util.Objects;

@SuppressWarnings("unused")
public final class DotFaceConfiguration {

	public static final class Builder {

		private static final double DEFAULT_FACE_DETECTION_CONFIDENCE_THRESHOLD = 0.1;

		private final Context context;
		private final byte[] license;
		private final List<DotFaceModule> modules;
		/**
		 * Boxed so that null means the threshold was never set. For example, build() with no
		 * setter call yields 0.1, and faceDetectionConfidenceThreshold(0.5) followed by build()
		 * yields 0.5.
		 */
		private Double faceDetectionConfidenceThreshold;

		public Builder(
				final Context context,
				final byte[] license,
				final List<DotFaceModule> modules) {
			this.context = context;
			// A null license or module list throws NullPointerException here. The context is not
			// checked.
			this.license = Objects.requireNonNull(license);
			this.modules = Objects.requireNonNull(modules);
		}

		public DotFaceConfiguration build() {
			return new DotFaceConfiguration(
					context,
					license,
					modules,
					faceDetectionConfidenceThreshold != null
					? faceDetectionConfidenceThreshold
					: DEFAULT_FACE_DETECTION_CONFIDENCE_THRESHOLD
			);
		}

		/**
		 * Returns the same builder, so calls can be chained.
		 */
		public Builder faceDetectionConfidenceThreshold(final double confidence) {
			faceDetectionConfidenceThreshold = confidence;
			return this;
		}
	}

	private final Context context;
	private final byte[] license;
	private final List<DotFaceModule> modules;
	private final double faceDetectionConfidenceThreshold;

	private DotFaceConfiguration(
			final Context context,
			final byte[] license,
			final List<DotFaceModule> modules,
			final double faceDetectionConfidenceThreshold) {
		this.context = context;
		// The array and the list are stored as passed in, so later changes made through the
		// caller's references show up in this object.
		this.license = license;
		this.modules = modules;
		this.faceDetectionConfidenceThreshold = faceDetectionConfidenceThreshold; 
	}

	public Context getContext() {
		return context;
	}

	public double getFaceDetectionConfidenceThreshold() {
		return faceDetectionConfidenceThreshold;
	}

	public byte[] getLicense() {
		return license;
	}

	public List<DotFaceModule> getModules() {
		return modules;
	}
}
