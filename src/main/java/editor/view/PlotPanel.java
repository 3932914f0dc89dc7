/*
 * Paints a chart of the plot model's series. It derives rounded axis ranges from the model's
 * extent, lays out the axis labels, tick numbers and optional grid lines, then draws each series
 * as bars, intervals, filled areas, lines and point markers. The ranges, margins and scales it
 * computes are written onto the shared plot object, so the plot's toPath helper and painter see
 * the values of the current paint. Both axes reuse the same two DecimalFormat objects, which is
 * why their fraction digits are reset before each axis is labelled. Ranges are rebuilt from the
 * model on every paint, so repeated paints start from the same numbers.
 */
package editor.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.Iterator;

import javax.swing.JPanel;

final class PlotPanel extends JPanel {
   private PlotView plot;

   PlotPanel(PlotView plot, boolean doubleBuffered) {
      super(doubleBuffered);
      this.plot = plot;
      // Only a size hint; all layout below is derived from the actual width and height at paint
      // time.
      setPreferredSize(new Dimension(500, 350));
   }

   @Override
   public final void paint(Graphics graphics) {
      super.paint(graphics);
      Graphics2D g = (Graphics2D)graphics;
      if (this.plot.antiAlias) {
         g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      } else {
         g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      }

      // Kept so the rotation used for the y label can be undone right after it, and restored again
      // at the end.
      AffineTransform savedTransform = g.getTransform();
      PlotData data = this.plot.model;
      // Copies, so the padding and rounding below never alter the model's own extent.
      this.plot.minPoint = new Point2D.Double(data.minPoint.x, data.minPoint.y);
      this.plot.maxPoint = new Point2D.Double(data.maxPoint.x, data.maxPoint.y);
      // keep the ranges from being empty
      if (this.plot.minPoint.x == this.plot.maxPoint.x) {
         // A zero span would make the log10 used for the units minus infinity, leaving a unit of
         // zero and a division by zero.
         this.plot.maxPoint.x += 1.0E-8D;
      }

      if (this.plot.minPoint.y == this.plot.maxPoint.y) {
         this.plot.maxPoint.y += 1.0E-8D;
      }

      String xLabel = data.xLabel;
      FontMetrics metrics = g.getFontMetrics();
      Rectangle2D xLabelBounds = metrics.getStringBounds(xLabel, g);
      g.setColor(Color.black);
      // The x label is centred horizontally, with its baseline one descent above the bottom edge.
      g.drawString(xLabel, (float)(this.getWidth() - xLabelBounds.getWidth()) / 2.0F, this.getHeight() - metrics.getDescent());
      String yLabel = data.yLabel;
      Rectangle2D yLabelBounds = metrics.getStringBounds(yLabel, g);
      float yLabelX = metrics.getAscent() - 1.0F;
      float yLabelY = (float)(this.getHeight() + yLabelBounds.getWidth()) / 2.0F;
      // The anchor is one ascent in from the left and half the label's length below the vertical
      // centre. Rotating a quarter turn counter-clockwise about it makes the text read upward,
      // centred on the height.
      g.transform(AffineTransform.getQuadrantRotateInstance(-1, yLabelX, yLabelY));
      g.drawString(yLabel, yLabelX, yLabelY);
      g.setTransform(savedTransform);
      // Starting sizes only: the left margin and two text lines are subtracted further down.
      this.plot.plotWidth = this.getWidth() - 1;
      this.plot.plotHeight = this.getHeight();

      // widen the x range so that the last bar of each bar series fits
      double maxX = this.plot.maxPoint.x;
      for (Series series : data.series) {
         if (series.styles.indexOf('b') >= 0) {
            // An infinite bar width is replaced here by a millionth of the last x, so a last x of
            // 50 extends the range by only 0.00005.
            double barWidth = series.width == Double.POSITIVE_INFINITY ? series.lastPoint().x * 1.0E-6D : series.width;
            if (series.lastPoint().x + barWidth > maxX) {
               maxX = series.lastPoint().x + barWidth;
            }
         }
      }

      this.plot.maxPoint.x = maxX;
      // The unit is the power of ten just at or above a hundredth of the span. A span of 37 gives
      // log10 1.57, minus 2 is -0.43, ceiling 0, so the unit is 1. A span of 0.5 gives ceil(-2.30)
      // = -2, so the unit is 0.01. The ends are then pushed outward to multiples of it, so 3.2 to
      // 40.2 becomes 3 to 41.
      double yUnit = Math.pow(10.0D, Math.ceil(Math.log10(this.plot.maxPoint.y - this.plot.minPoint.y) - 2.0D));
      this.plot.minPoint.y = Math.floor(this.plot.minPoint.y / yUnit) * yUnit;
      this.plot.maxPoint.y = Math.ceil(this.plot.maxPoint.y / yUnit) * yUnit;
      double xUnit = Math.pow(10.0D, Math.ceil(Math.log10(this.plot.maxPoint.x - this.plot.minPoint.x) - 2.0D));
      this.plot.minPoint.x = Math.floor(this.plot.minPoint.x / xUnit) * xUnit;
      this.plot.maxPoint.x = Math.ceil(this.plot.maxPoint.x / xUnit) * xUnit;
      g.setStroke(new BasicStroke(0.99F));
      DecimalFormat yFormat;
      // Maxima from 0.001 up to, but not including, 10000 use the plain format with as many
      // decimals as the unit needs: a unit of 0.01 gives two. Other maxima use the precise format
      // with three decimals.
      if (this.plot.maxPoint.y >= 0.001D && this.plot.maxPoint.y < 10000.0D) {
         yFormat = this.plot.numberFormat;
         if (yUnit < 1.0D) {
            this.plot.numberFormat.setMinimumFractionDigits(-((int)Math.floor(Math.log10(yUnit))));
            this.plot.numberFormat.setMaximumFractionDigits(-((int)Math.floor(Math.log10(yUnit))));
         } else {
            this.plot.numberFormat.setMinimumFractionDigits(0);
            this.plot.numberFormat.setMaximumFractionDigits(0);
         }
      } else {
         yFormat = this.plot.preciseFormat;
         this.plot.preciseFormat.setMinimumFractionDigits(3);
         this.plot.preciseFormat.setMaximumFractionDigits(3);
      }

      String yMinText = yFormat.format(this.plot.minPoint.y);
      String yMaxText = yFormat.format(this.plot.maxPoint.y);
      Rectangle2D yMinBounds = metrics.getStringBounds(yMinText, g);
      Rectangle2D yMaxBounds = metrics.getStringBounds(yMaxText, g);
      // The wider of the formatted minimum and maximum plus one pixel, added to the y label's
      // height, becomes the left margin.
      float yTextWidth = (float)Math.max(yMinBounds.getWidth(), yMaxBounds.getWidth()) + 1.0F;
      this.plot.leftMargin = Math.round((float)yLabelBounds.getHeight() + yTextWidth);
      this.plot.yOffset = 0.0F;
      this.plot.plotWidth -= this.plot.leftMargin;
      // Two text lines are reserved below the plot, one for the x tick numbers and one for the x
      // label.
      this.plot.plotHeight -= 2.0F * metrics.getHeight();
      // Pixels per data unit across the width less one pixel. A span of 100 over a width of 401
      // gives 4.
      this.plot.xScale = (this.plot.plotWidth - 1.0F) / (float)(this.plot.maxPoint.x - this.plot.minPoint.x);
      this.plot.yScale = (this.plot.plotHeight - 1.0F) / (float)(this.plot.maxPoint.y - this.plot.minPoint.y);
      float labelOffset = metrics.getAscent() * 0.3F;
      float topMargin = metrics.getAscent() * 0.6F;
      // The top of the range is raised by 0.6 of an ascent plus one pixel, converted to data
      // units, to leave room for the highest tick label. The scale is then recomputed for the
      // taller range.
      this.plot.maxPoint.y += (topMargin + 1.0F) / this.plot.yScale;
      this.plot.yScale = (this.plot.plotHeight - 1.0F) / (float)(this.plot.maxPoint.y - this.plot.minPoint.y);
      // Aims for one label per 1.8 line heights, capped at the number of whole units in the range.
      // With 300 pixels and 15-pixel lines that is ceil(11.1) = 12.
      int yTickTarget = (int)Math.min(Math.ceil(this.plot.plotHeight / 1.8D / metrics.getHeight()), (this.plot.maxPoint.y - this.plot.minPoint.y) / yUnit);
      // The range without the top padding is divided by the target and floored to a whole number
      // of units. A range of 41 split 12 ways gives floor(3.4) = 3 units.
      double yTickStep = Math.floor((this.plot.maxPoint.y - this.plot.minPoint.y - topMargin / this.plot.yScale) / yTickTarget / yUnit) * yUnit;
      int yTickCount;
      // A zero target makes the division infinite, and a range of fewer units than the target
      // floors the step to zero; either case leaves a single tick.
      if (yTickStep > 0.0D && yTickStep < Double.POSITIVE_INFINITY) {
         yTickCount = (int)Math.round((this.plot.maxPoint.y - this.plot.minPoint.y) / yTickStep);
      } else {
         yTickCount = 1;
      }

      if (yUnit < 1.0D) {
         this.plot.numberFormat.setMinimumFractionDigits(-((int)Math.floor(Math.log10(yUnit))));
         this.plot.numberFormat.setMaximumFractionDigits(-((int)Math.floor(Math.log10(yUnit))));
      } else {
         this.plot.numberFormat.setMinimumFractionDigits(0);
         this.plot.numberFormat.setMaximumFractionDigits(0);
      }

      // The precise format's decimals come from the gap between the magnitudes of the maximum and
      // the unit. A maximum of 20000 with a unit of 100 gives 5 minus 2 minus 1, so two decimals.
      // This replaces the three decimals used above when measuring the margin.
      this.plot.preciseFormat.setMinimumFractionDigits((int)(Math.ceil(Math.log10(this.plot.maxPoint.y)) - Math.ceil(Math.log10(yUnit))) - 1);
      this.plot.preciseFormat.setMaximumFractionDigits((int)(Math.ceil(Math.log10(this.plot.maxPoint.y)) - Math.ceil(Math.log10(yUnit))) - 1);

      for(int tick = 0; tick <= yTickCount; ++tick) {
         // Rounding each value to a whole number of units keeps steps like 0.1 from printing
         // accumulated float error such as 0.30000000000000004.
         double value = Math.round((this.plot.minPoint.y + yTickStep * tick) / yUnit) * yUnit;
         float tickY;
         // Ticks are walked upward from the minimum, and the first one that would land in the top
         // padding ends the loop.
         if ((tickY = (float)((this.plot.maxPoint.y - value) * this.plot.yScale)) < topMargin) {
            break;
         }

         // Zero is always printed as a bare 0 rather than with decimals such as 0.00.
         String text = value == 0.0D ? "0" : yFormat.format(value);
         Rectangle2D textBounds = metrics.getStringBounds(text, g);
         g.setColor(Color.black);
         g.drawString(text, this.plot.leftMargin - (float)textBounds.getWidth() - 1.0F, tickY + labelOffset);
         // No grid line is drawn for the first tick, which sits on the bottom of the frame.
         if (this.plot.horizontalGridOption.menuItem.getState() && tick > 0) {
            g.setColor(Color.lightGray);
            this.plot.gridLine.setLine(this.plot.leftMargin, tickY, this.plot.leftMargin + this.plot.plotWidth, tickY);
            this.plot.painter.drawLine(g, this.plot.gridLine);
         }
      }

      DecimalFormat xFormat;
      // Chosen by the same rule as the y format. The maximum here is not yet padded for the last
      // label.
      if (this.plot.maxPoint.x >= 0.001D && this.plot.maxPoint.x < 10000.0D) {
         xFormat = this.plot.numberFormat;
         if (xUnit < 1.0D) {
            xFormat.setMinimumFractionDigits(-((int)Math.floor(Math.log10(xUnit))));
            xFormat.setMaximumFractionDigits(-((int)Math.floor(Math.log10(xUnit))));
         } else {
            xFormat.setMinimumFractionDigits(0);
            xFormat.setMaximumFractionDigits(0);
         }
      } else {
         xFormat = this.plot.preciseFormat;
         xFormat.setMinimumFractionDigits(3);
         xFormat.setMaximumFractionDigits(3);
      }

      String xMinText = xFormat.format(this.plot.minPoint.x);
      String xMaxText = xFormat.format(this.plot.maxPoint.x);
      Rectangle2D xMinBounds = metrics.getStringBounds(xMinText, g);
      Rectangle2D xMaxBounds = metrics.getStringBounds(xMaxText, g);
      float halfLabelWidth = (float)xMaxBounds.getWidth() / 2.0F;
      // The range is extended by half the widest maximum label plus a pixel, so the last label can
      // be centred on its tick without running past the right edge. The scale is then recomputed.
      this.plot.maxPoint.x += (halfLabelWidth + 1.0F) / this.plot.xScale;
      this.plot.xScale = (this.plot.plotWidth - 1.0F) / (float)(this.plot.maxPoint.x - this.plot.minPoint.x);
      // Aims for one tick per 2.5 widths of the wider end label, again capped at the number of
      // whole units in the range.
      int xTickTarget = (int)Math.min(Math.ceil(this.plot.plotWidth / 2.5D / Math.max(xMinBounds.getWidth(), xMaxBounds.getWidth())), (this.plot.maxPoint.x - this.plot.minPoint.x) / xUnit);
      double xTickStep = Math.floor((this.plot.maxPoint.x - this.plot.minPoint.x - halfLabelWidth / this.plot.xScale) / xTickTarget / xUnit) * xUnit;
      int xTickCount;
      if (xTickStep > 0.0D && xTickStep < Double.POSITIVE_INFINITY) {
         xTickCount = (int)Math.round((this.plot.maxPoint.x - this.plot.minPoint.x) / xTickStep);
      } else {
         xTickCount = 1;
      }

      // The x numbers sit one ascent plus 0.3 of an ascent below the bottom of the plot area.
      float xTextBaseline = this.plot.plotHeight + metrics.getAscent() + labelOffset;
      if (xUnit < 1.0D) {
         this.plot.numberFormat.setMinimumFractionDigits(-((int)Math.floor(Math.log10(xUnit))));
         this.plot.numberFormat.setMaximumFractionDigits(-((int)Math.floor(Math.log10(xUnit))));
      } else {
         this.plot.numberFormat.setMinimumFractionDigits(0);
         this.plot.numberFormat.setMaximumFractionDigits(0);
      }

      this.plot.preciseFormat.setMinimumFractionDigits((int)(Math.ceil(Math.log10(this.plot.maxPoint.x)) - Math.ceil(Math.log10(xUnit))) - 1);
      this.plot.preciseFormat.setMaximumFractionDigits((int)(Math.ceil(Math.log10(this.plot.maxPoint.x)) - Math.ceil(Math.log10(xUnit))) - 1);

      for(int tick = 0; tick <= xTickCount; ++tick) {
         double value = Math.round((this.plot.minPoint.x + xTickStep * tick) / xUnit) * xUnit;
         float tickX;
         // The loop stops at the first tick whose centre lies within half a label width of the
         // right edge.
         if ((tickX = this.plot.leftMargin + 1.0F + (float)((value - this.plot.minPoint.x) * this.plot.xScale)) - this.plot.leftMargin > this.plot.plotWidth - halfLabelWidth) {
            break;
         }

         String text = value == 0.0D ? "0" : xFormat.format(value);
         Rectangle2D textBounds = metrics.getStringBounds(text, g);
         g.setColor(Color.black);
         g.drawString(text, tickX - (float)textBounds.getWidth() / 2.0F, xTextBaseline);
         // As on the y axis, the first tick gets no grid line because it lies on the left edge of
         // the frame.
         if (this.plot.verticalGridOption.menuItem.getState() && tick > 0) {
            g.setColor(Color.lightGray);
            this.plot.gridLine.setLine(tickX, 0.0D, tickX, this.plot.plotHeight);
            this.plot.painter.drawLine(g, this.plot.gridLine);
         }
      }

      g.setColor(Color.black);
      // This rectangle is reused: first as the frame outline here, then as each bar or interval
      // rectangle below.
      this.plot.clipRect.setRect(this.plot.leftMargin, 0.0D, this.plot.plotWidth, this.plot.plotHeight);
      g.draw(this.plot.clipRect);

      for (Series series : data.series) {
         if (!series.points.isEmpty()) {
            String styles = series.styles;
            // 'a' area, 'b' bars, 'i' intervals
            if (styles.indexOf('a') >= 0 || styles.indexOf('b') >= 0 || styles.indexOf('i') >= 0) {
               Color fill = series.color;
               // The outline is a darker shade of the series colour, taken before the bright and
               // transparent options change the fill.
               Color outline = fill.darker();
               if (this.plot.brightOption.menuItem.getState()) {
                  // Moves each channel 70 percent of the way to white: a red of 100 becomes 255 -
                  // 0.3 * 155 = 208.5, truncated to 208.
                  fill = new Color((int)(255.0D - 0.3D * (255 - fill.getRed())), (int)(255.0D - 0.3D * (255 - fill.getGreen())), (int)(255.0D - 0.3D * (255 - fill.getBlue())));
               }

               if (this.plot.transparentOption.menuItem.getState()) {
                  // An alpha of 128 of 255 makes both the fill and the outline about half
                  // transparent.
                  fill = new Color(fill.getRed(), fill.getGreen(), fill.getBlue(), 128);
                  outline = new Color(outline.getRed(), outline.getGreen(), outline.getBlue(), 128);
               }

               if (styles.indexOf('b') >= 0) {
                  double barWidth = series.width;
                  // A width larger than the x maximum, including an infinite one, is clamped to
                  // the whole x span.
                  if (barWidth > this.plot.maxPoint.x) {
                     barWidth = this.plot.maxPoint.x - this.plot.minPoint.x;
                  }

                  double barPixels = barWidth * this.plot.xScale;
                  for (Point2D.Double point : series.points) {
                     // Each bar starts at its point's x and extends right by the bar width.
                     // Vertically it runs from the point's y down to the minimum, or over the full
                     // height when the y range is flat.
                     double left = this.plot.leftMargin + 1.0F + (point.x - this.plot.minPoint.x) * this.plot.xScale;
                     if (this.plot.minPoint.y == this.plot.maxPoint.y) {
                        this.plot.clipRect.setRect(left, 0.0D, barPixels, this.plot.plotHeight);
                     } else {
                        this.plot.clipRect.setRect(left, (this.plot.maxPoint.y - point.y) * this.plot.yScale, barPixels, (point.y - this.plot.minPoint.y) * this.plot.yScale);
                     }

                     g.setColor(fill);
                     g.fill(this.plot.clipRect);
                     g.setColor(outline);
                     g.draw(this.plot.clipRect);
                  }
               } else if (styles.indexOf('i') >= 0) {
                  // points come in pairs: start and end of each interval
                  Iterator iterator = series.points.iterator();
                  while(iterator.hasNext()) {
                     Point2D.Double start = (Point2D.Double)iterator.next();
                     Point2D.Double end = (Point2D.Double)iterator.next();
                     double left = this.plot.leftMargin + 1.0F + (start.x - this.plot.minPoint.x) * this.plot.xScale;
                     double right = this.plot.leftMargin + 1.0F + (end.x - this.plot.minPoint.x) * this.plot.xScale;
                     if (this.plot.minPoint.y == this.plot.maxPoint.y) {
                        this.plot.clipRect.setRect(left, 0.0D, right - left, this.plot.plotHeight);
                     } else if (start.y < end.y) {
                        this.plot.clipRect.setRect(left, (this.plot.maxPoint.y - end.y) * this.plot.yScale, right - left, (end.y - start.y) * this.plot.yScale);
                     } else {
                        this.plot.clipRect.setRect(left, (this.plot.maxPoint.y - start.y) * this.plot.yScale, right - left, (start.y - end.y) * this.plot.yScale);
                     }

                     g.setColor(fill);
                     g.fill(this.plot.clipRect);
                     g.setColor(outline);
                     g.draw(this.plot.clipRect);
                  }
               } else if (styles.indexOf('a') >= 0) {
                  Path2D.Double area = this.plot.toPath(series.points);
                  // The area is closed by dropping from the last point to the bottom edge, running
                  // back to the first point's x, and closing the path.
                  area.lineTo(this.plot.leftMargin + 1.0F + (series.lastPoint().x - this.plot.minPoint.x) * this.plot.xScale, this.plot.plotHeight - 1.0F);
                  area.lineTo(this.plot.leftMargin + 1.0F + (series.firstPoint().x - this.plot.minPoint.x) * this.plot.xScale, this.plot.plotHeight - 1.0F);
                  area.closePath();
                  g.setColor(fill);
                  g.fill(area);
                  g.setColor(outline);
                  g.draw(area);
               }
            }

            // After any fill, the first line-pattern character found in the styles draws the
            // points as a connected path in the series colour. Only one pattern is used per
            // series.
            g.setColor(series.color);
            char[] symbols = PlotMarkers.patternChars;
            int symbolCount = symbols.length;
            for(int index = 0; index < symbolCount; ++index) {
               char symbol = symbols[index];
               if (styles.indexOf(symbol) >= 0) {
                  Path2D.Double line = this.plot.toPath(series.points);
                  this.plot.painter.drawSymbol(g, symbol, line);
                  break;
               }
            }

            // Likewise, the first marker character found selects the symbol drawn at every point;
            // zero means no markers.
            char pointSymbol = 0;
            char[] pointSymbols = PlotMarkers.markerChars;
            int pointSymbolCount = pointSymbols.length;
            for(int index = 0; index < pointSymbolCount; ++index) {
               char candidate = pointSymbols[index];
               if (styles.indexOf(candidate) >= 0) {
                  pointSymbol = candidate;
                  break;
               }
            }

            if (pointSymbol != 0) {
               for (Point2D.Double point : series.points) {
                  double pointX = this.plot.leftMargin + 1.0F + (point.x - this.plot.minPoint.x) * this.plot.xScale;
                  double pointY = (this.plot.maxPoint.y - point.y) * this.plot.yScale;
                  this.plot.painter.drawSymbol(g, pointX, pointY, pointSymbol);
               }
            }
         }
      }

      g.setTransform(savedTransform);
   }
}
