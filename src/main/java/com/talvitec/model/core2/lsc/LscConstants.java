package com.talvitec.model.core2.lsc;

/** Constants of the chart layout. */
public interface LscConstants {
    /** Where the instance lines begin; their head boxes end there. */
    int LINE_TOP = 12;
    /**
     * The width of a head box; a condition also reaches half of it past its outermost anchors.
     */
    int HEAD_WIDTH = 80;
    int HEAD_HEIGHT = 24;
    /** The length of an instance line that has no "length". */
    int DEFAULT_LENGTH = 200;
    /** The room kept below the lowest element on an instance line. */
    int GAP = 20;
}
