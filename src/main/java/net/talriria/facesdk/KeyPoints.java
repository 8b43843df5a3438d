/*
 * Wraps a two-dimensional int array of landmark coordinates. The getter returns the stored array
 * itself, and toString uses deepToString so the inner rows print as values.
 */
package net.talriria.facesdk;

import java.util.Arrays;

public class KeyPoints {
   private final int[][] landmarks68;

   public KeyPoints(int[][] landmarks68) {
      this.landmarks68 = landmarks68;
   }

   public int[][] getLandmarks68() {
      return this.landmarks68;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("KeyPoints{landmarks68=");
      builder.append(Arrays.deepToString(this.landmarks68));
      builder.append('}');
      return builder.toString();
   }
}
