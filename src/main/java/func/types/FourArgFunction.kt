package func.types

import e2.b_2

interface FourArgFunction<P1, P2, P3, P4, R> : b_2<R> {
    /**
     * A call site written as f(a, b, c, d) resolves to this operator.
     */
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}
