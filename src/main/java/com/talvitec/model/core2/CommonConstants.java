package com.talvitec.model.core2;

import java.awt.Color;

/**
 * Shared drawing colours, each given as red, green, blue from 0 to 255.
 */
public interface CommonConstants {
    /** Emphasis: highlights, the active location and edge, the cut. */
    Color EMPH_COL = new Color(220, 0, 0);
    /** Background of process and scenario panels. */
    Color PROCESS_FILL_COL = new Color(255, 255, 240);
}
