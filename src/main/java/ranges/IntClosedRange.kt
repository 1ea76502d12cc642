/*
 * An integer range with step 1 whose bounds also serve as RangeBounds, where all empty ranges
 * count as equal.
 */
package ranges

class IntClosedRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), RangeBounds<Int> {

    companion object {
        private val EMPTY = IntClosedRange(1, 0)
        fun empty() = EMPTY
    }

    override fun equals(other: Any?): Boolean {
        // Any two empty ranges are equal, so 5..2 equals 1..0. Other ranges must match at both
        // ends.
        return other is IntClosedRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        // Every empty range hashes to -1, which keeps the hash consistent with equals.
        return if (isEmpty()) -1 else (31 * first + last)
    }

    override fun isEmpty(): Boolean {
        return first > last
    }

    override val start: Int
        get() = first

    override val endInclusive: Int
        get() = last

    override fun toString(): String {
        return "$first..$last"
    }
}
