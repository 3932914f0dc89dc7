package com.talvitec.gui;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the engine the inspector is connected to: one line per field, then the user.
 */
public class ServerPanel extends JPanel {
    private final JLabel user = new JLabel();

    public ServerPanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(user);
    }

    /**
     * Drops every field line but puts the cleared user label back, keeping it last.
     */
    public void reset() {
        removeAll();
        user.setText("");
        add(user);
        revalidate();
        repaint();
    }

    public void addField(String text) {
        // Inserts just before the user label, which always stays the bottom line.
        add(new JLabel(text), getComponentCount() - 1);
        revalidate();
    }

    public void setUser(String name) {
        user.setText(name);
    }
}
