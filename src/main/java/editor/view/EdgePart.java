package editor.view;

/**
 * Kinds of element parts; the view pairs one with an element to look up that part's id.
 */
public enum EdgePart {
    /**
     * A location.
     */
    LOCATION,
    /**
     * The location name property.
     */
    STATENAME,
    /**
     * The location invariant property.
     */
    INVARIANT,
    /**
     * The location exponential rate property.
     */
    EXPONENTIALRATE,
    /**
     * A branch point.
     */
    BRANCH_POINT,
    /**
     * An edge.
     */
    TRANSITION,
    /**
     * The select property.
     */
    SELECT,
    /**
     * The guard property.
     */
    GUARD,
    /**
     * The synchronization property.
     */
    SYNC,
    /**
     * The assignment property.
     */
    ASSIGNMENT,
    /**
     * The probability property.
     */
    PROBABILITY,
    /**
     * A nail.
     */
    NAIL,
    START,
   END;

    /**
     * Returns a copy, so callers may change the array freely.
     */
    public static EdgePart[] copyValues() {
        return values().clone();
    }
}
