/*
 * Marks a reflective function whose calls return Unit.
 */
package func.reflect

interface ReflectNoArgFunction<out V> : ReflectFunction<Unit>
