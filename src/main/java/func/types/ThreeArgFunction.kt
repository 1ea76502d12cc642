/*
 * Declares a callable, three-parameter function type that extends Function with an invoke
 * operator.
 */
package func.types

interface ThreeArgFunction<P1, P2, P3, R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
