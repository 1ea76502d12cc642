/*
 * Implements RandomSource by asking ThreadLocalRandom for the calling thread's generator on every
 * call, so each thread draws from its own generator.
 */
package util.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {

    /**
     * The returned instance belongs to the calling thread and should be used only on that thread.
     */
    override val random: Random
        get() = ThreadLocalRandom.current()

    override fun nextDouble(bound: Double): Double {
        return ThreadLocalRandom.current().nextDouble(bound)
    }

    override fun nextInt(origin: Int, bound: Int): Int {
        // Bounds are exclusive, and origin must be less than bound or ThreadLocalRandom throws
        // IllegalArgumentException.
        return ThreadLocalRandom.current().nextInt(origin, bound)
    }

    override fun nextLong(bound: Long): Long {
        return ThreadLocalRandom.current().nextLong(bound)
    }

    override fun nextLong(origin: Long, bound: Long): Long {
        return ThreadLocalRandom.current().nextLong(origin, bound)
    }
}
