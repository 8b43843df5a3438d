package util.function;

import kotlin.Function;

/**
 * Takes three arguments and returns R, which is also the type of the Kotlin function it is.
 */
public interface TriFunction<P1, P2, P3, R> extends Function<R> {
   R apply(P1 p1, P2 p2, P3 p3);
}
