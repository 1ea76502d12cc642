package ranges

/**
 * Bounds of a closed range; IntClosedRange maps them to first and last.
 */
interface RangeBounds<T : Comparable<T>> {
    /**
     * The minimum value in the range.
     */
    public val start: T

    /**
     * The maximum value in the range (inclusive).
     */
    public val endInclusive: T
}
