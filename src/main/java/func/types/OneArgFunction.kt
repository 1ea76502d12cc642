package func.types

import e2.b_2

/**
 * A strongly-typed function that takes one argument and returns a value.
 */
interface OneArgFunction<P1, R> : b_2<R> {
    /**
     * A call site written as f(x) resolves to this operator.
     */
    operator fun invoke(p1: P1): R
}
