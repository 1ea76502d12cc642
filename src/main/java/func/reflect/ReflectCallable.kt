/*
 * Describes a callable member reflectively: its signature and modifier flags, and how to invoke it
 * with positional arguments or an argument map.
 */
package func.reflect

interface ReflectCallable<out R> : Annotated {

    val visibility: ReflectVisibility?

    val returnType: ReflectType

    val parameters: List<Any?>

    val typeParameters: List<Any?>

    fun call(vararg args: Any?): R

    fun callBy(args: Map<Any?, Any?>): R

    val isAbstract: Boolean

    val isFinal: Boolean

    val isOpen: Boolean

    val isSuspend: Boolean
}
