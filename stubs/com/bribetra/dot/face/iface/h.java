// Stand-in for the IFace parameter writer of the vendor's native engine front (com.bribetra.dot.face.iface, not
// shipped here): the engine's start parameters name the modules to load.
package com.bribetra.dot.face.iface;

import java.util.List;

public final class h {
    public String a(List<String> moduleNames) {
        return "modules=" + String.join(",", moduleNames);
    }
}
