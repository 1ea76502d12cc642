/*
 * Gets the Java class behind a KClass by casting it to ClassBasedDeclarationContainer and reading
 * jClass. A KClass that does not implement that interface makes either extension throw
 * ClassCastException. javaObjectType also swaps primitive classes for their wrapper classes.
 */
package reflect.compat

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.getJavaClass(): Class<T> = (this as ClassBasedDeclarationContainer).jClass as Class<T>

@Suppress("UNCHECKED_CAST")
val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        val clazz = (this as ClassBasedDeclarationContainer).jClass
        // Classes that are not primitive, including arrays, are returned as they are.
        if (!clazz.isPrimitive) return clazz as Class<T>

        // Matches on the primitive's name. For example, Int::class gives the primitive int, whose
        // name "int" maps to java.lang.Integer.
        val wrapper = when (clazz.name) {
            "double" -> java.lang.Double::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "int" -> java.lang.Integer::class.java
            "char" -> java.lang.Character::class.java
            "short" -> java.lang.Short::class.java
            "byte" -> java.lang.Byte::class.java
            "boolean" -> java.lang.Boolean::class.java
            "void" -> java.lang.Void::class.java
            else -> clazz
        }

        return wrapper as Class<T>
    }
