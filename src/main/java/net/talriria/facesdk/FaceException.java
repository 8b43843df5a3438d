/*
 * Unchecked exception that carries a Status. It is built either from a status and a message, or
 * from one encoded string that packs the status index and the text together.
 */
package net.talriria.facesdk;

public class FaceException extends RuntimeException {
   private final Status status;

   // Expects a message of the form "<status ordinal>;<text>".
   public FaceException(String encoded) {
      // Splitting with limit 2 keeps any later ';' in the text. For example, "3;no face; retry"
      // gives the message "no face; retry" and Status.values()[3], FACE_NOT_FOUND. A missing ';'
      // throws ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
      super(encoded.split(";", 2)[1]);
      // Indexes values() by ordinal rather than calling fromCode. The two agree only while each
      // code equals its declaration position, as they do now for 0 to 25.
      this.status = Status.values()[Integer.parseInt(encoded.split(";", 2)[0])];
   }

   public FaceException(Status status, String message) {
      super(message);
      this.status = status;
   }

   public Status getStatus() {
      return this.status;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("FaceException{status=");
      builder.append(this.status);
      builder.append(", message=");
      builder.append(this.getMessage());
      builder.append('}');
      return builder.toString();
   }

   public static enum Status {
      FACE_TOO_CLOSE(0),
      FACE_CLOSE_TO_BORDER(1),
      FACE_CROPPED(2),
      FACE_NOT_FOUND(3),
      TOO_MANY_FACES(4),
      FACE_TOO_SMALL(5),
      FACE_ANGLE_TOO_LARGE(6),
      FAILED_TO_READ_IMAGE(7),
      FAILED_TO_WRITE_IMAGE(8),
      FAILED_TO_READ_MODEL(9),
      FAILED_TO_BUILD_INTERPRETER(10),
      FAILED_TO_INVOKE_INTERPRETER(11),
      FAILED_TO_ALLOCATE(12),
      INVALID_CONFIG(13),
      NO_SUCH_OBJECT_IN_BUILD(14),
      FAILED_TO_PREPROCESS_IMAGE_WHILE_PREDICT(15),
      FAILED_TO_PREPROCESS_IMAGE_WHILE_DETECT(16),
      FAILED_TO_PREDICT_LANDMARKS(17),
      INVALID_FUSE_MODE(18),
      NULLPTR(19),
      LICENSE_ERROR(20),
      INVALID_META(21),
      UNKNOWN(22),
      OK(23),
      FACE_IS_OCCLUDED(24),
      FAILED_TO_FETCH_COREML_DECRYPTION_KEY(25);

      private final int code;

      private Status(int code) {
         this.code = code;
      }

      /**
       * Scans every constant in turn. A code outside 0 to 25 throws a plain RuntimeException that
       * names the code.
       */
      public static FaceException.Status fromCode(int code) {
         FaceException.Status[] statuses = values();
         int count = statuses.length;

         for(int index = 0; index < count; ++index) {
            FaceException.Status status = statuses[index];
            if (status.code == code) {
               return status;
            }
         }

         StringBuilder message = new StringBuilder();
         message.append("Invalid Status code: ");
         message.append(code);
         throw new RuntimeException(message.toString());
      }

      public int getCode() {
         return this.code;
      }
   }
}
