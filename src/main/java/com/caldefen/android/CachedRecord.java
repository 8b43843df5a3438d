package com.caldefen.android;

/** A threat record kept in the local store until the threat-intelligence server has processed it. */
public class CachedRecord {
    public long id;
    public boolean processed;
}
