package com.bribetra.dot.face.modules;

import android.content.Context;

import com.bribetra.dot.face.iface.h;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Module manager over the modules this SDK build ships. */
public final class a implements d {
    private final List<e> available;
    private final h parameters;
    private final List<DotFaceModule> active = new ArrayList<>();

    public a(List<e> available, h parameters) {
        this.available = available;
        this.parameters = parameters;
    }

    @Override
    public synchronized List<DotFaceModule> a() {
        return Collections.unmodifiableList(new ArrayList<>(active));
    }

    @Override
    public synchronized void b() {
        active.clear();
    }

    @Override
    public synchronized boolean b(DotFaceModuleId id) {
        for (DotFaceModule module : active) {
            if (module.getId() == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized boolean a(DotFaceModuleCategory category) {
        for (DotFaceModule module : active) {
            if (module.getId().getCategory() == category) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized String c(Context context, List<DotFaceModule> modules) {
        List<String> names = new ArrayList<>();
        for (DotFaceModule module : modules) {
            e shipped = null;
            for (e candidate : available) {
                shipped = candidate.serves(module) ? candidate : shipped;
            }
            if (shipped == null) {
                throw new IllegalArgumentException("Module " + module.getId() + " is not available.");
            }
            names.add(shipped.name());
        }
        active.clear();
        active.addAll(modules);
        return parameters.a(names);
    }
}
