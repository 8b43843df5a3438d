/*
 * Callback contract for a render-state change, a general state change and a frame change.
 */
package com.galrilio.pipeline.observable;

import com.galrilio.userguide.ViewRenderState;

public interface Observer {

    void onRenderViewCase(ViewRenderState renderState);

    void stateChange();

    void frameChange();
}
