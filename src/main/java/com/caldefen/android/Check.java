package com.caldefen.android;

import java.util.List;

/** A threat check of the engine: runs and returns what it found. */
public interface Check {
    List check();
}
