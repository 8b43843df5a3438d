package com.caldefen.android.vguard;

public enum MemoryConfiguration {
    DEFAULT, HIGH
}
