package editor.view;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * One named, coloured and styled line of (x, y) points.
 */
public class Series {
    /** Colours handed out in turn, so that the series of a composite plot differ. */
    private static final Color[] palette = { Color.blue, Color.red, new Color(0, 150, 0), Color.magenta, Color.orange, Color.cyan.darker() };
    /**
     * Shared by all series, so colours follow creation order across plots. The seventh series gets
     * the first colour again.
     */
    private static int count = 0;

    public String name;
    /**
     * Style letters: 'a' area, 'b' bars, 'i' intervals, plus a line pattern of
     * PlotMarkers.patternChars and a marker of PlotMarkers.markerChars; a plain line by default.
     */
    public String styles = "-";
    public ArrayList<Point2D.Double> points = new ArrayList<Point2D.Double>();
    public Color color = palette[count++ % palette.length];
    /** Bar width; infinite means as wide as the data allows. */
    public double width = Double.POSITIVE_INFINITY;

    public Series(String name) {
        this.name = name;
    }

    /**
     * Both this and lastPoint throw IndexOutOfBoundsException on a series with no points.
     */
    public Point2D.Double firstPoint() {
        return points.get(0);
    }

    public Point2D.Double lastPoint() {
        return points.get(points.size() - 1);
    }
}
