package func.types

import e2.b_2

/**
 * A strongly-typed function that takes no arguments and returns a value.
 */
interface NoArgFunction<R> : b_2<R> {
    /**
     * A call site written as f() resolves to this operator.
     */
    operator fun invoke(): R
}
