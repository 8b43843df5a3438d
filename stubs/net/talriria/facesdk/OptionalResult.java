// Stand-in for a type of the talriria face SDK (libFaceSdk's Java front; no source or registry package here).
package net.talriria.facesdk;

/** A per-image result of a batch call: the value, or the error that image gave. */
public class OptionalResult<T> {
   private final T value;
   private final FaceException error;

   public OptionalResult(T value, FaceException error) { this.value = value; this.error = error; }

   public T getValue() {
      if (error != null) throw error;
      return value;
   }

   public boolean hasValue() { return error == null; }

   public FaceException getError() { return error; }
}
