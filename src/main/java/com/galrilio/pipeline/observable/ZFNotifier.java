/*
 * ChangeNotifier subclass that adds one abstract callback for camera scanner events.
 */
package com.galrilio.pipeline.observable;

import com.galrilio.external.EventType;

public abstract class ZFNotifier extends ChangeNotifier {

    public abstract void onCameraScannerCase(EventType eventType);
}
