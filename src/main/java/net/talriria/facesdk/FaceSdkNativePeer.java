/*
 * Base for classes that own a native handle. The static block loads the FaceSdk library before any
 * subclass's native init runs, and close or finalize call the subclass's release before zeroing
 * the address.
 */
package net.talriria.facesdk;

import java.util.Objects;

public abstract class FaceSdkNativePeer implements AutoCloseable {
   protected long nativeAddress;

   static {
      System.loadLibrary("FaceSdk");
   }

   protected FaceSdkNativePeer(long nativeAddress) {
      this.nativeAddress = nativeAddress;
   }

   @Override
   public void close() {
      this.release(false);
      this.nativeAddress = 0L;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && this.getClass() == other.getClass()) {
         FaceSdkNativePeer peer = (FaceSdkNativePeer)other;
         // Two peers are equal when they are the same class and hold the same native address.
         // hashCode hashes that same address.
         return this.nativeAddress == peer.nativeAddress;
      } else {
         return false;
      }
   }

   @Override
   protected void finalize() {
      this.release(true);
      this.nativeAddress = 0L;
   }

   @Override
   public int hashCode() {
      return Objects.hash(this.nativeAddress);
   }

   protected abstract void release(boolean finalizing);
}
