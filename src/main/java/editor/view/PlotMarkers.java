package editor.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Draws the line patterns and point markers of the plot's series, and makes their legend icons.
 */
public class PlotMarkers {
    /** Point markers: circle, square, plus and cross. */
    static char[] markerChars = { 'o', 's', '+', 'x' };
    /** Line patterns: solid, dashed and dotted. */
    static char[] patternChars = { '-', '=', ':' };

    /**
     * Indexed like patternChars: solid, dashes 6 on and 4 off, dots 1 on and 3 off.
     */
    private static Stroke[] strokes = { new BasicStroke(1.0F),
        new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F, new float[] { 6.0F, 4.0F }, 0.0F),
        new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F, new float[] { 1.0F, 3.0F }, 0.0F) };
    private double size;
    /**
     * Reused by every marker draw, so calls on one instance must not overlap.
     */
    private Line2D.Double line = new Line2D.Double();
    private Rectangle2D.Double rect = new Rectangle2D.Double();

    public PlotMarkers(double size) {
        this.size = size;
    }

    public void drawLine(Graphics2D g, Line2D.Double line) {
        g.draw(line);
    }

    /** Strokes the path in the line pattern. */
    public void drawSymbol(Graphics2D g, char pattern, Path2D.Double path) {
        Stroke saved = g.getStroke();
        // The pattern must be one of patternChars; any other gives index -1 and throws.
        g.setStroke(strokes[new String(patternChars).indexOf(pattern)]);
        g.draw(path);
        // The caller's stroke is put back so later drawing is unaffected.
        g.setStroke(saved);
    }

    /** Draws one point marker centred on (x, y). */
    public void drawSymbol(Graphics2D g, double x, double y, char marker) {
        // Half the marker size, so the marker's box is centred on the point.
        double h = size / 2.0D;
        if (marker == 'o') {
            g.draw(new Ellipse2D.Double(x - h, y - h, size, size));
        } else if (marker == 's') {
            rect.setRect(x - h, y - h, size, size);
            g.draw(rect);
        } else if (marker == '+') {
            line.setLine(x - h, y, x + h, y);
            g.draw(line);
            line.setLine(x, y - h, x, y + h);
            g.draw(line);
        } else {
            line.setLine(x - h, y - h, x + h, y + h);
            g.draw(line);
            line.setLine(x - h, y + h, x + h, y - h);
            g.draw(line);
        }
    }

    /**
     * A w by h picture of the points, fitted to the box, in the line pattern, with the marker in
     * the middle; antialiased when smooth is true. A marker or pattern of 0 is left out.
     */
    public Icon createIcon(ArrayList points, char marker, char pattern, int w, int h, boolean smooth) {
        // ARGB leaves everything not drawn transparent.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.black);
        if (smooth) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        if (pattern != 0 && !points.isEmpty()) {
            // -Double.MAX_VALUE, not Double.MIN_VALUE, which is the smallest positive value.
            double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
            for (Object o : points) {
                Point2D.Double p = (Point2D.Double) o;
                minX = Math.min(minX, p.x);
                maxX = Math.max(maxX, p.x);
                minY = Math.min(minY, p.y);
                maxY = Math.max(maxY, p.y);
            }
            Path2D.Double path = new Path2D.Double();
            for (Object o : points) {
                Point2D.Double p = (Point2D.Double) o;
                // Scales x to 0..w-1; with w = 20 and x from 2 to 6, x = 4 lands at 9.5. Equal x
                // values all go to the left edge.
                double x = maxX > minX ? (p.x - minX) / (maxX - minX) * (w - 1) : 0.0D;
                // Image y grows downward, so y is flipped; a flat series is drawn across the
                // middle.
                double y = maxY > minY ? (maxY - p.y) / (maxY - minY) * (h - 1) : h / 2.0D;
                // The first point starts the path, every later one extends it.
                if (path.getCurrentPoint() == null) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            drawSymbol(g, pattern, path);
        }
        if (marker != 0) {
            drawSymbol(g, w / 2.0D, h / 2.0D, marker);
        }
        g.dispose();
        return new ImageIcon(image);
    }
}
