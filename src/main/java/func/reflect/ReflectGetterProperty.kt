/*
 * A reflective read-only property that can be called with no arguments and exposes its getter and
 * any delegate.
 */
package func.reflect

import func.types.NoArgFunction

interface ReflectGetterProperty<out V> : ReflectProperty<V>, NoArgFunction<V> {
    val getter: Getter<V>

    val delegate: Any?

    interface Getter<out V> : ReflectAccessor<V>, NoArgFunction<V>
}
