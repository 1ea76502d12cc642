/*
 * A marker for six-parameter functions returning R; it declares no invoke.
 */
package func.types

interface Function6<P1, P2, P3, P4, P5, P6, R> : Function<R>
