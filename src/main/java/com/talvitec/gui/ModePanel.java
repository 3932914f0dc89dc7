package com.talvitec.gui;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A captioned panel that groups controls.
 */
public class ModePanel extends JPanel {
    /**
     * Each call replaces the whole border, so only the last caption shows.
     */
    public void setCaption(String caption) {
        setBorder(BorderFactory.createTitledBorder(caption));
    }
}
