package func.types

/**
 * A strongly-typed function that takes no arguments and returns a value.
 */
interface NoArgFunction<R> : Function<R> {
    /**
     * A call site written as f() resolves to this operator.
     */
    operator fun invoke(): R
}
