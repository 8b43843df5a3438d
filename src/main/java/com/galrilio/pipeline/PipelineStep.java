/*
 * Enumerates the pipeline step modes LINEARLY, PARALLEL and FACE_ACTION.
 */
package com.galrilio.pipeline;

public enum PipelineStep {

    LINEARLY,
    PARALLEL,
    FACE_ACTION
}
