// Stand-in for the V-OS logger's LogLevel (com.caldefen.vos.vslogger, shipped in the vendor's native AAR).
package com.caldefen.vos.vslogger;

public enum LogLevel {
    LOG_LEVEL_DEBUG, LOG_LEVEL_INFO, LOG_LEVEL_WARN, LOG_LEVEL_ERROR
}
