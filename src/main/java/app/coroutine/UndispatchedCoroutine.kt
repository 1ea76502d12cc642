package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.g0_2
import kotlinx.coroutines.internal.t_2

/**
 * Invokes [block] directly on the current thread and returns its unboxed result,
 * or COROUTINE_SUSPENDED while it is still pending.
 */
fun <T> t_2<T>.runUndispatched(receiver: t_2<T>, block: (t_2<T>, Continuation<T>) -> Any?): Any? {
    val result = try {
        // An exception from block is captured as a value rather than thrown, so it goes through
        // the same state check as a normal result.
        block.invoke(receiver, this)
    } catch (e: Throwable) {
        kotlinx.coroutines.t_2(false, e)
    }
    // A suspended block skips the state update entirely.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = V(result)
    return if (state === g0_2.b) {
        COROUTINE_SUSPENDED
    } else {
        if (state is kotlinx.coroutines.t_2) throw state.a
        else g0_2.p(state)
    }
}
