package com.caldefen.android;

import java.util.List;

/** One local threat check of the scan: the threats it finds, as profile records. */
public interface AccessibilityServiceSource {
    List<ProfileRecord> scan();
}
