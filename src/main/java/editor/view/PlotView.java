/*
 * Swing panel that shows one plot from a PlotData model. The title label sits on top, a PlotPanel
 * canvas in the centre, a legend with one entry per series on the right and the comment lines at
 * the bottom. A popup menu gathers area, visibility, grid, export and numeric-locale options, and
 * the checkbox options repaint the view when toggled. The margin, scale and min/max point fields
 * drive toPath's mapping from data values to canvas pixels, and two DecimalFormat objects format
 * numbers in plain and scientific form.
 */
package editor.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public final class PlotView extends JPanel
{
	protected PlotData model;
	public PlotMarkers painter = new PlotMarkers(6.0D);

	protected Rectangle2D.Double clipRect = new Rectangle2D.Double();
	protected Line2D.Double gridLine = new Line2D.Double();
	private Path2D.Double pathBuffer = new Path2D.Double();

	protected float leftMargin;
  protected float yOffset;
  protected float plotWidth;
  protected float plotHeight;
  protected float xScale;
  protected float yScale;
  protected Point2D.Double minPoint;
  protected Point2D.Double maxPoint;
  protected JPopupMenu popupMenu = null;

  private JLabel titleLabel = null;
  private JPanel legendPanel = null;
  private JPanel commentPanel = null;
  protected String currentTitle = null;
  protected boolean dirty = false;

  /**
   * Shared by every label added to the legend and comment panels. Relative grid position with
   * gridwidth REMAINDER puts each label on its own row; anchor 21 is LINE_START and fill 2 is
   * HORIZONTAL, with weightx 1 and 3-pixel insets on the left and right.
   */
  private static GridBagConstraints labelConstraints = new GridBagConstraints(-1, -1, 0, 1, 1.0D, 0.0D, 21, 2, new Insets(0, 3, 0, 3), 0, 0);
  private MouseAdapter mouseHandler = new PlotMouseHandler(this);
  private AbstractAction plotAction = new SavePlotImageAction(this, "Plot");
  private AbstractAction dataAction = new SavePlotDataAction(this, "Data");

  CheckOption brightOption = new CheckOption(this, "Bright", false);
  CheckOption transparentOption = new CheckOption(this, "Transparent", false);
  CheckOption horizontalGridOption = new CheckOption(this, "Horizontal grid", true);
  CheckOption verticalGridOption = new CheckOption(this, "Vertical grid", true);
  boolean antiAlias;

  /**
   * With the maximum fraction digits raised to 3 in the constructor, 2.5 prints as "2.5" and
   * 1.23456 as "1.235".
   */
  String numberPattern = "#0.0#";
  /**
   * After the constructor limits it to one integer digit and one fraction digit, 12345 prints as
   * "1.2E4".
   */
  String preciseNumberPattern = "0.0##E0";
  /**
   * Both formats are built with the default locale's symbols, so the decimal separator can be a
   * comma.
   */
  DecimalFormat numberFormat = new DecimalFormat();
  DecimalFormat preciseFormat = new DecimalFormat();
  protected JPanel canvas = new PlotPanel(this, true);

  public final void setTitle(String title)
  {
    // The label's setText redraws the label itself, so no repaint is needed here, unlike the axis
    // labels below, which have no component of their own.
    this.model.title = title;
    this.titleLabel.setText(title);
  }

  public final void setXLabel(String xLabel) {
    this.model.xLabel = xLabel;
    repaint();
  }

  public final void setYLabel(String yLabel) {
    this.model.yLabel = yLabel;
    repaint();
  }

  /**
   * Adds one JLabel per string, each on its own row. Every element must be a String or the cast
   * throws, and an empty list gives an empty panel.
   */
  public static JPanel createLabelPanel(ArrayList lines) {
    JPanel panel = new JPanel(new GridBagLayout());
    for (Iterator iterator = lines.iterator(); iterator.hasNext(); ) { String line = (String)iterator.next();
      panel.add(new JLabel(line), labelConstraints);
    }
    return panel;
  }

	public PlotView(PlotData data) {
		this.model = data;
		Color background = Color.white;
		setBackground(background);
		setLayout(new BorderLayout());
		// The alignment 0 is SwingConstants.CENTER; the title font is 1.25 times the default size,
		// so 12 points becomes 15.
		this.titleLabel = new JLabel(this.model.title, 0);
		Font font = this.titleLabel.getFont();
		Font titleFont = font.deriveFont(font.getSize2D() * 1.25F);
		this.titleLabel.setFont(titleFont);
		add(this.titleLabel, "North");
		add(this.canvas, "Center");

		this.canvas.setBackground(background);
		// The same handler receives clicks and motion from the canvas and, at the end of the
		// constructor, clicks on the panel itself.
		this.canvas.addMouseListener(this.mouseHandler);
		this.canvas.addMouseMotionListener(this.mouseHandler);
		this.legendPanel = new JPanel(new GridBagLayout());
		this.legendPanel.setBackground(background);
		// rebuildLegend needs legendPanel to exist, so it is called only after the panel is
		// created.
		rebuildLegend();
		add(this.legendPanel, "East");
		this.commentPanel = createLabelPanel(this.model.comments);
		this.commentPanel.setBackground(background);
		add(this.commentPanel, "South");

		this.numberFormat.applyPattern(numberPattern);
		this.numberFormat.setMaximumFractionDigits(3);
		this.preciseFormat.applyPattern(this.preciseNumberPattern);
		this.preciseFormat.setMaximumIntegerDigits(1);
		this.preciseFormat.setMaximumFractionDigits(1);
		// The popup is built last because the Show menu's visibility options wrap the title,
		// legend and comment components created above.
		this.popupMenu = makePopup();
		addMouseListener(this.mouseHandler);
	}

	private JPopupMenu makePopup() {
		JPopupMenu menu = new JPopupMenu();
		JMenu areasMenu = new JMenu("Areas");
		menu.add(areasMenu);
		areasMenu.add(this.brightOption.menuItem);
		areasMenu.add(this.transparentOption.menuItem);
		JMenu showMenu = new JMenu("Show");
		menu.add(showMenu);
		showMenu.add(new VisibilityOption(this, "Title", this.titleLabel).menuItem);
		showMenu.add(new VisibilityOption(this, "Legend", this.legendPanel).menuItem);
		showMenu.add(new VisibilityOption(this, "Comments", this.commentPanel).menuItem);
		showMenu.add(this.horizontalGridOption.menuItem);
		showMenu.add(this.verticalGridOption.menuItem);
		JMenu exportMenu = new JMenu("Export");
		menu.add(exportMenu);
		exportMenu.add(this.plotAction);
		exportMenu.add(this.dataAction);
		// The two choices are the display names of the default locale's language and US English;
		// they are equal when the default is already English.
		String[] languages = { Locale.getDefault().getDisplayLanguage(), Locale.US.getDisplayLanguage() };
		menu.add(new LocaleChangeAction(this, "Numeric locale", languages));
		return menu;
	}

	/**
	 * Rebuilds the legend from scratch, so calling it again after the series change does not leave
	 * stale entries.
	 */
	public final void rebuildLegend() {
		this.legendPanel.removeAll();
		for (Series series : this.model.series) {
			String seriesRef = series.name;
			JLabel label = new JLabel(seriesRef);
			Font font = label.getFont();
			// deriveFont with an int sets the style, and 0 is Font.PLAIN.
			font = font.deriveFont(0);
			label.setFont(font);
			FontMetrics fm = label.getFontMetrics(font);
			int ascent = fm.getAscent();
			// The icon is one pixel taller than the font ascent and 1.6 times as wide: an ascent
			// of 11 gives a 12 by 19 icon.
			int size = ascent + 1;
			String sc = series.styles;
			char marker = '\000';
			// The first character from PlotMarkers' array that appears anywhere in the style
			// string wins, so priority follows the array order and not the string order; '\0'
			// means none was found.
			for (char ch : PlotMarkers.markerChars) {
				if (sc.indexOf(ch) >= 0) {
					marker = ch;
					break;
				}
			}
			char pattern = '\000';
			for (char ch : PlotMarkers.patternChars) {
				if (sc.indexOf(ch) >= 0) {
					pattern = ch;
					break;
				}
			}
			Icon icon = this.painter.createIcon(series.points, marker, pattern, (int) (size * 1.6D), size, true);
			label.setIcon(icon);
			this.legendPanel.add(label, labelConstraints);
		}
		// validate lays out the newly added labels straight away.
		validate();
	}

	/**
	 * Maps data points to pixels. y is flipped from maxPoint.y so larger values draw higher. With
	 * minPoint.x 0, xScale 10 and leftMargin 40, x=3 maps to 71. The one path buffer is reused, so
	 * the result is overwritten by the next call. An empty list gives an empty path.
	 */
	protected final Path2D.Double toPath(ArrayList points) {
		this.pathBuffer.reset();
		boolean first = true;
		Point2D.Double point;
		for (Iterator iterator = points.iterator(); iterator.hasNext(); ) {
			point = (Point2D.Double)iterator.next();
			double x = leftMargin + 1.0F + (point.x - minPoint.x) * xScale;
			double y = (maxPoint.y - point.y) * yScale;
			if (first) {
				this.pathBuffer.moveTo(x, y);
				first = false;
			} else {
				this.pathBuffer.lineTo(x, y);
			}
		}
		return pathBuffer;
	}
}
