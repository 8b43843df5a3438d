// Stand-in for a type of the talriria face SDK (libFaceSdk's Java front; no source or registry package here).
package net.talriria.facesdk;

public class HeadPose {
   private final float yaw, pitch, roll;

   public HeadPose(float yaw, float pitch, float roll) { this.yaw = yaw; this.pitch = pitch; this.roll = roll; }

   public float getYaw() { return yaw; }

   public float getPitch() { return pitch; }

   public float getRoll() { return roll; }
}
