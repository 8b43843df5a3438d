package util.function;

import base.ResultProvider;

/**
 * Takes four arguments and returns R, which is also ResultProvider's type.
 */
public interface QuadFunction<P1, P2, P3, P4, R> extends ResultProvider<R> {
   R apply(P1 p1, P2 p2, P3 p3, P4 p4);
}
