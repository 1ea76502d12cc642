package func.types

import e2.b_2

interface TwoArgFunction<P1, P2, R> : b_2<R> {
    /**
     * A call site written as f(a, b) resolves to this operator.
     */
    operator fun invoke(p1: P1, p2: P2): R
}
