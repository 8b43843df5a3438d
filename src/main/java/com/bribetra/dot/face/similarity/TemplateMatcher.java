package com.bribetra.dot.face.similarity;

import androidx.annotation.NonNull;

import com.bribetra.iface.IFaceException;

/**
 * Compute the similarity between templates, resulting on a score. Score is a measure of similarity between two biometric samples.
 */
public interface TemplateMatcher {
  /**
   * Match two templates.
   *
   * @param a Template A.
   * @param b Template B.
   * @return Matcher results.
   * @throws MatchException Whenever matching resulted in error.
   */
  Result match(@NonNull final Template a, @NonNull final Template b) throws MatchException;

  /**
   * Match two templates.
   *
   * @param a Template A.
   * @param b Template B.
   * @return Matcher results.
   * @throws MatchException Whenever matching resulted in error.
   */
  Result match(@NonNull final byte[] a, @NonNull final byte[] b) throws MatchException;

  /**
   * Holds the score of one match call.
   */
  final class Result {
    private final double score;

    private Result(final double score) {
      this.score = score;
    }

    /**
     * Wraps the score as given, and no range is checked here.
     */
    public static Result of(double score) {
      return new Result(score);
    }

    public double getScore() {
      return score;
    }
  }

  /**
   * Thrown when comparison of two templates failed.
   */
  final class MatchException extends RuntimeException {

    enum Error {
      VERSION,
      INCOMPATIBLE,
      CORRUPTED,
      OTHER
    }

    private final Error error;

    /**
     * The native exception is kept as the cause, so its details stay available next to the mapped
     * error.
     */
    private MatchException(@NonNull final Throwable cause, final Error error) {
      super("Template matching failed.", cause);
      this.error = error;
    }

    /**
     * Only the three verification codes get their own error. Every other native code maps to
     * OTHER.
     */
    public static MatchException of(@NonNull final IFaceException nativeException) {
      final Error error;
      switch (nativeException.getErrorCode()) {
        case VERIFICATION_VERSION:
          error = Error.VERSION;
          break;
        case VERIFICATION_INCOMPATIBLE:
          error = Error.INCOMPATIBLE;
          break;
        case VERIFICATION_CORRUPTED:
          error = Error.CORRUPTED;
          break;
        default: {
          error = Error.OTHER;
          break;
        }
      }

      return new MatchException(nativeException, error);
    }

    public Error getError() {
      return error;
    }
  }
}
