/*
 * Listener whose single method receives an EventType value.
 */
package com.galrilio.external.interfaces;

import com.galrilio.external.EventType;

public interface IPipelineEventListener {
    void eventTriggered(EventType event);
}
