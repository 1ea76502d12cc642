package ranges

import java.util.NoSuchElementException

/**
 * Yields values from first toward last by step, counting up or down depending on the sign of step.
 */
class IntStepIterator(first: Int, private val last: Int, private val step: Int) : IntIterator() {
    /**
     * The iterator starts empty when first is already past last in the step's direction.
     */
    private var hasMore = if (step > 0) first <= last else first >= last
    private var nextValue = if (hasMore) first else last

    override fun hasNext(): Boolean = hasMore

    override fun nextInt(): Int {
        val available: Int = nextValue
        // last is returned exactly once, as in 1, 3, 5 for a step of 2. A further call throws.
        if (available == last) {
            if (hasMore) hasMore = false
            else throw NoSuchElementException()
        } else {
            nextValue += step
        }
        return available
    }
}
