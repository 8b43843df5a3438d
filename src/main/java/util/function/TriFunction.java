package util.function;

import base.ResultProvider;

/**
 * Takes three arguments and returns R, which is also ResultProvider's type.
 */
public interface TriFunction<P1, P2, P3, R> extends ResultProvider<R> {
   R apply(P1 p1, P2 p2, P3 p3);
}
