package func.types

/**
 * A strongly-typed function that takes one argument and returns a value.
 */
interface OneArgFunction<P1, R> : Function<R> {
    /**
     * A call site written as f(x) resolves to this operator.
     */
    operator fun invoke(p1: P1): R
}
