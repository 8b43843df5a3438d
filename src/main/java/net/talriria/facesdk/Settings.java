/*
 * Process-wide native settings, exposed as static methods. The static block loads FaceSdk when
 * Settings is first used, whether or not any engine class has been loaded.
 */
package net.talriria.facesdk;

public class Settings {
   static {
      System.loadLibrary("FaceSdk");
   }

   public static native void setEnableLogging(boolean enabled);

   /**
    * The thread count is paired with one ThreadingLevel constant: PIPELINE, ENGINE or OPERATOR.
    */
   public static native void setNumThreads(int numThreads, Settings.ThreadingLevel level);

   public static native void setOvBindThreads(boolean bindThreads);

   public static native void setOvMaxBatchSize(int maxBatchSize);

   public static native void setOvNumThroughputStreams(int numStreams);

   public static enum ThreadingLevel {
      PIPELINE(0),
      ENGINE(1),
      OPERATOR(2);

      private final int code;

      private ThreadingLevel(int code) {
         this.code = code;
      }

      /**
       * Linear lookup over the three codes 0 to 2, which equal their positions. Any other code
       * throws RuntimeException.
       */
      public static Settings.ThreadingLevel fromCode(int code) {
         Settings.ThreadingLevel[] levels = values();
         int count = levels.length;

         for(int index = 0; index < count; ++index) {
            Settings.ThreadingLevel level = levels[index];
            if (level.code == code) {
               return level;
            }
         }

         StringBuilder message = new StringBuilder();
         message.append("Invalid ThreadingLevel code: ");
         message.append(code);
         throw new RuntimeException(message.toString());
      }

      public int getCode() {
         return this.code;
      }
   }
}
