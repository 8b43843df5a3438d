package com.caldefen.android;

import android.view.InputDevice;
import android.view.MotionEvent;

final class TouchSample {
   final float size;
   final String deviceName;
   final int source;
   final float pressure;
   final InputDevice device;
   private static long[] keys = new long[3];

   TouchSample(int pointerIndex, MotionEvent event) {
      this.pressure = event.getPressure(pointerIndex);
      this.size = event.getSize(pointerIndex);
      this.source = event.getSource();
      this.device = event.getDevice();
      this.deviceName = this.device != null ? this.device.getName() : null;
   }

   static {
      keys[0] = 1835035513L;
      keys[1] = 1032770823L;
      keys[2] = 2071506476L;
   }
}
