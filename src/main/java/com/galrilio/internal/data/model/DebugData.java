/*
 * Public-field record of debug values; unset Double fields stay null, whereas unset int fields
 * read as 0.
 */
package com.galrilio.internal.data.model;

import java.io.Serializable;

public class DebugData implements Serializable {

  public int height;
  public Double LProbability;
  public Double LQuality;
  public String livenessError;
  public Double score;
  public String rankOneError;
  public int pitch;
  public  Double quality;
  public int width;
  public int yaw;

  public DebugData() {
  }
}
