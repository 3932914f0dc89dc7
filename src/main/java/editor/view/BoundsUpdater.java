/*
 * Widens the GraphPanel's stored minX, minY, maxX and maxY so they cover the rectangle from
 * computeBounds; the limits only ever grow and never shrink.
 */
package editor.view;

import java.awt.geom.Rectangle2D;

final class BoundsUpdater implements Runnable {
	private GraphPanel plot;

	BoundsUpdater(GraphPanel panel) {
		plot = panel;
	}

	public final void run() {
		// The pending flag is cleared before anything else, so it ends up false even when no limit
		// changes.
		plot.pending = false;
		Rectangle2D bounds = plot.computeBounds();
		boolean changed = false;
		if (bounds.getMinX() < plot.minX) {
			plot.minX = bounds.getMinX();
			changed = true;
		}
		if (bounds.getMinY() < plot.minY) {
			plot.minY = bounds.getMinY();
			changed = true;
		}
		if (bounds.getMaxX() > plot.maxX) {
			plot.maxX = bounds.getMaxX();
			changed = true;
		}
		if (bounds.getMaxY() > plot.maxY) {
			plot.maxY = bounds.getMaxY();
			changed = true;
		}

		// The panel is revalidated, its bounds refreshed and repainted only when at least one of
		// the four limits moved.
		if (changed) {
			plot.revalidate();
			plot.refreshBounds();
			plot.repaint();
		}
	}
}
