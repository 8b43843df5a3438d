package com.galrilio.internal.data.model;

/**
 * name() returns each constant exactly as spelled. Renaming or reordering constants changes any
 * name() or ordinal() value derived from them.
 */
public enum LogCase {
  REGISTER,
  VERIFY,
  PRE_FLIGHT_CHECK,
  EXTRACT_INFORMATION,
  CHECK_LVENESS_1_FRAME,
  CHECK_LIVENESS_FRAMES;
}
