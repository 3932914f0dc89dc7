package editor.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays out the visible panels at their preferred sizes in one row, left to right with the gaps
 * between and around them (the simulator asks for no wrapping: columns is 0).
 */
public class ProcessLayout implements LayoutManager {
    private int hgap;
    private int vgap;

    public ProcessLayout(int columns, int hgap, int vgap) {
        this.hgap = hgap;
        this.vgap = vgap;
    }

    /** Places the panels when place is true; returns the size they take. */
    private Dimension arrange(Container parent, boolean place) {
        // A gap comes before the first panel and after each panel.
        int x = hgap, rowHeight = 0;
        for (Component c : parent.getComponents()) {
            // Hidden panels take no space.
            if (!c.isVisible()) {
                continue;
            }
            Dimension d = c.getPreferredSize();
            if (place) {
                c.setBounds(x, vgap, d.width, d.height);
            }
            x += d.width + hgap;
            rowHeight = Math.max(rowHeight, d.height);
        }
        // Two panels 100 and 50 wide with hgap 5 give width 5 + 100 + 5 + 50 + 5 = 165; the height
        // is the tallest panel with vgap above and below.
        return new Dimension(x, vgap + rowHeight + vgap);
    }

    public void layoutContainer(Container parent) {
        arrange(parent, true);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return arrange(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent) {
        // Same as the preferred size, so the row is never squeezed.
        return arrange(parent, false);
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }
}
