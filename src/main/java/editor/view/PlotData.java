package editor.view;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * A titled set of series with axis labels, comments and the box around all their points.
 */
public class PlotData {
    public String title;
    public String xLabel;
    public String yLabel;
    public ArrayList<Series> series = new ArrayList<Series>();
    public ArrayList<String> comments = new ArrayList<String>();
    /**
     * Box used while there are no points, so an empty plot still spans 1 on each axis.
     */
    public Point2D.Double minPoint = new Point2D.Double(0, 0);
    public Point2D.Double maxPoint = new Point2D.Double(1, 1);

    public PlotData(String title, String xLabel, String yLabel) {
        this.title = title;
        this.xLabel = xLabel;
        this.yLabel = yLabel;
    }

    /** Adds a series and fits the box to all points. */
    public void add(Series s) {
        series.add(s);
        fit();
    }

    /** Removes a series and fits the box to the points left. */
    public void remove(Series s) {
        series.remove(s);
        fit();
    }

    private void fit() {
        minPoint = new Point2D.Double(0, 0);
        maxPoint = new Point2D.Double(1, 1);
        // The first point seeds both corners, so the default box is not merged into real data; a
        // single point (3, 4) gives a zero-sized box at (3, 4).
        boolean first = true;
        for (Series t : series) {
            for (Point2D.Double p : t.points) {
                if (first) {
                    minPoint = new Point2D.Double(p.x, p.y);
                    maxPoint = new Point2D.Double(p.x, p.y);
                    first = false;
                }
                minPoint.setLocation(Math.min(minPoint.x, p.x), Math.min(minPoint.y, p.y));
                maxPoint.setLocation(Math.max(maxPoint.x, p.x), Math.max(maxPoint.y, p.y));
            }
        }
    }
}
