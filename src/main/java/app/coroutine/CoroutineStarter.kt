/*
 * Starts a suspend lambda, or a continuation built earlier, by wrapping it with its context's
 * interceptor and resuming it with Unit through the cancellable resume of kotlinx.coroutines.
 * runSafely hands any exception from that start to the completion as a failure and rethrows it.
 */
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

fun <T> (suspend () -> T).startCoroutineCancellable(
    completion: Continuation<T>
) = runSafely(completion) {
    createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit), null)
}

/**
 * Creates no new coroutine: the receiver itself is intercepted and resumed. A failure while
 * starting is reported to the receiver parameter, not to this continuation.
 */
fun Continuation<Unit>.startCoroutineUninterceptedOrReturnIntrinsic(
    receiver: Continuation<*>
) = runSafely(receiver) {
    intercepted().resumeCancellableWith(Result.success(Unit), null)
}

fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>
) = runSafely(completion) {
    createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), null)
}

// Reports a failure of the start itself to the completion and rethrows it.
private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
        throw e
    }
}
