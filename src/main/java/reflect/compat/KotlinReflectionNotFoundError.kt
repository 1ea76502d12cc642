/*
 * An Error raised when Kotlin reflection is missing at runtime. The no-argument constructor
 * supplies a fixed message naming the jar that is needed.
 */
package reflect.compat

class KotlinReflectionNotFoundError : Error {
  constructor() : super(
      "Kotlin reflection implementation is not found at runtime. " +
      "Make sure you have kotlin-reflect.jar in the classpath")

  constructor(message: String?) : super(message)

  constructor(message: String?, cause: Throwable?) : super(message, cause)

  constructor(cause: Throwable?) : super(cause)
}
