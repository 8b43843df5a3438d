package util.function;

import kotlin.Function;

/**
 * Takes four arguments and returns R, which is also the type of the Kotlin function it is.
 */
public interface QuadFunction<P1, P2, P3, P4, R> extends Function<R> {
   R apply(P1 p1, P2 p2, P3 p3, P4 p4);
}
