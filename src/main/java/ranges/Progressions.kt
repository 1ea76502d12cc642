package ranges

public infix fun IntProgression.step(step: Int): IntProgression {
    // Zero and negative steps are rejected.
    if (step <= 0) throw IllegalArgumentException("Step must be positive, was: $step.")
    // The new step keeps the direction of the original progression
    return IntProgression(first, last, if (this.step > 0) step else -step)
}

public infix fun Int.until(to: Int): IntClosedRange {
    // Excludes to, e.g. 0 until 3 is 0..2; Int.MIN_VALUE returns empty because to - 1 would
    // overflow.
    return if (to <= Int.MIN_VALUE) IntClosedRange.empty() else IntClosedRange(this, to - 1)
}
