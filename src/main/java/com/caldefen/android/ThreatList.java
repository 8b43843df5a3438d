package com.caldefen.android;

import java.util.List;

public final class ThreatList {

    @s6.a_2
    @s6.c_2("threats")
    public List<ThreatInfo> threats;
}
