package editor.view;

import java.awt.geom.Rectangle2D;

/**
 * Grows the plot's bounds to cover what computeBounds reports. Bounds never shrink here, and
 * relayout happens only if some side moved.
 */
final class BoundsUpdater implements Runnable {
	private GraphPanel plot;

	BoundsUpdater(GraphPanel paramGraphPanel) {
		plot = paramGraphPanel;
	}

	public final void run() {
		plot.pending = false;
		Rectangle2D localRectangle2D = plot.computeBounds();
		boolean bool = false;
		if (localRectangle2D.getMinX() < plot.minX) {
			plot.minX = localRectangle2D.getMinX();
			bool = true;
		}
		if (localRectangle2D.getMinY() < plot.minY) {
			plot.minY = localRectangle2D.getMinY();
			bool = true;
		}
		if (localRectangle2D.getMaxX() > plot.maxX) {
			plot.maxX = localRectangle2D.getMaxX();
			bool = true;
		}
		if (localRectangle2D.getMaxY() > plot.maxY) {
			plot.maxY = localRectangle2D.getMaxY();
			bool = true;
		}

		if (bool) {
			plot.revalidate();
			plot.refreshBounds();
			plot.repaint();
		}
	}
}
