package com.caldefen.android.vguard.model;

public enum VGVirtualSpaceType {
    NONE, APP_BASED, SYSTEM_BASED
}
