/*
 * A reflective mutable property that adds a setter, which takes one value and returns Unit.
 */
package func.reflect

import func.types.OneArgFunction

interface ReflectSetterProperty<V> : ReflectGetterProperty<V>, ReflectProperty<V> {
    val setter: Setter<V>

    interface Setter<V> : ReflectNoArgFunction<V>, OneArgFunction<V, Unit>
}
