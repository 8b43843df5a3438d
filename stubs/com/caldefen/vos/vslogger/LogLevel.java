package com.caldefen.vos.vslogger;

/** Stands in for the V-OS logger's level enum (vendor native SDK). */
public enum LogLevel { LOG_LEVEL_INFO, LOG_LEVEL_ERROR }
