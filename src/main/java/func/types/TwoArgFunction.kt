/*
 * Declares a callable, two-parameter function type that extends Function with an invoke operator.
 */
package func.types

interface TwoArgFunction<P1, P2, R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
