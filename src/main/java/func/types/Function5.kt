/*
 * A marker for five-parameter functions returning R; it declares no invoke.
 */
package func.types

interface Function5<P1, P2, P3, P4, P5, R> : Function<R>
