package editor.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays out the visible panels at their preferred sizes, left to right with the gaps between and
 * around them, starting a new row after every `columns' panels (0: one row).
 */
public class ProcessLayout implements LayoutManager {
    private int columns;
    private int hgap;
    private int vgap;

    public ProcessLayout(int columns, int hgap, int vgap) {
        this.columns = columns;
        this.hgap = hgap;
        this.vgap = vgap;
    }

    /** Places the panels when place is true; returns the size they take. */
    private Dimension arrange(Container parent, boolean place) {
        int x = hgap, y = vgap, rowHeight = 0, width = 0, n = 0;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) {
                continue;
            }
            if (columns > 0 && n > 0 && n % columns == 0) {
                x = hgap;
                y += rowHeight + vgap;
                rowHeight = 0;
            }
            Dimension d = c.getPreferredSize();
            if (place) {
                c.setBounds(x, y, d.width, d.height);
            }
            x += d.width + hgap;
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, d.height);
            ++n;
        }
        return new Dimension(width, y + rowHeight + vgap);
    }

    public void layoutContainer(Container parent) {
        arrange(parent, true);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return arrange(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return arrange(parent, false);
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }
}
