/*
 * Extends a reflective callable, which is also a Kotlin Function, with function-only modifier
 * flags.
 */
package func.reflect

interface ReflectFunction<out R> : ReflectCallable<R>, Function<R> {

    override val isSuspend: Boolean

    val isInfix: Boolean

    val isInline: Boolean

    val isExternal: Boolean

    val isOperator: Boolean
}
