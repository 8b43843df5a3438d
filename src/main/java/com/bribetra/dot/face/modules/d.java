package com.bribetra.dot.face.modules;

import android.content.Context;

import java.util.List;

/** Module manager: activates the modules DotFace is initialised with. */
public interface d {
    List<DotFaceModule> a();

    void b();

    boolean b(DotFaceModuleId id);

    boolean a(DotFaceModuleCategory category);

    /** Activates the modules and returns the engine parameters that load them. */
    String c(Context context, List<DotFaceModule> modules);
}
