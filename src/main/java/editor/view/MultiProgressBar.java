/*
 * Draws several coloured segments one after another in a progress bar, each with its own value
 * against one shared maximum. Each segment can carry a percentage label drawn inside it. Colours,
 * values and labels are parallel arrays indexed by segment, and segment 0 also sets the standard
 * JProgressBar value. paint replaces the usual painting: it draws the border and then fills the
 * segments left to right, or bottom to top when vertical. Segments whose value is zero or negative
 * are skipped.
 */
package editor.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.font.TextLayout;

import javax.swing.JProgressBar;

public class MultiProgressBar extends JProgressBar {
	private Color defaultColors[] = {
		new Color(99, 130, 191),
		Color.gray.darker(),
		Color.orange.darker(),
		Color.green.darker().darker(),
		Color.red.darker(),
		Color.cyan.darker().darker(),
		Color.magenta.darker() };
	
	private Color colors[];
	private int values[];
	private String labels[];
	
	private void init(Color theColors[], int theValues[], int maximum)
	{
		// Each segment needs a colour at its own index; the assert checks this only when
		// assertions are enabled.
		assert(theColors.length >= theValues.length);
		colors = theColors;
		values = new int[theValues.length];
		labels = new String[theValues.length];
		setValues(theValues);
		setMaximum(maximum);
	}
	
	public MultiProgressBar()
	{
		super(0, 100);
		int[] defaultValues = new int[1];
		
		// Starts with one segment of value zero and a maximum of 100.
		init(defaultColors, defaultValues, 100);
	}
	
	// Sets the value of the first segment.
	public void setValue(int value)
	{
		setSegmentValue(0, value);
	}
	
	public final void setSegmentValue(int segment, int value)
	{
		if (segment == 0)
			super.setValue(value);
		values[segment] = value;
		// Labels are built only while string painting is on; otherwise they stay null and paint
		// fills them in later. Example: value 37 with maximum 200 gives 37*100/200 = 18 by integer
		// division, so "18%".
		if (isStringPainted())
		{
			if (value == 0)
				labels[segment] = "0%";
			else if (value >= getMaximum())
				labels[segment] = "100%";
			else
				labels[segment] = "" + (values[segment] * 100/ getMaximum()) + "%";
		}
	}
	
	public final void setValues(int[] someValues)
	{
		// Replacing both arrays sets the segment count to the argument's length; the colour array
		// is not resized.
		values = new int[someValues.length];
		labels = new String[someValues.length];
		for (int i = 0; i < values.length; i++)
		{
			setSegmentValue(i, someValues[i]);
		}
	}
	
	// Set total string (otherwise handled by standard call).
	public void setString(String s)
	{
		super.setString(s);
		// values is null until init has run, so label 0 is only written once the arrays exist.
		if (values != null)
			labels[0] = s;
	}
	
	public final void setSegmentColor(int segment, Color color)
	{
		colors[segment] = color;
	}

	public void paint(Graphics graphics)
	{
		Dimension d = getSize();
		Graphics2D g = (Graphics2D) graphics;
		
		paintBorder(graphics);
		if (orientation == HORIZONTAL)
		{
			// Starts at 1 to stay inside the one-pixel border. Widths are scaled to d.width-2; for
			// example, value 25, maximum 100 and width 202 give a 50-pixel segment.
			int last = 1;
			for (int i = 0; i < values.length; i++)
			{
				if (values[i] > 0)
				{
					int width = 0;
					// A maximum of zero draws zero-width segments, and zero-height ones when vertical.
					if (getMaximum() > 0)
						width = values[i] * (d.width -2) / getMaximum();
					g.setColor(colors[i]);
					g.fill3DRect(last, 1, width, d.height - 2, true);
					if (isStringPainted())
					{
						// A null label means the value was set while string painting was off, so
						// it is computed now.
						if (labels[i] == null)
						{
							setSegmentValue(i, values[i]);
						}
						Shape oldClip = graphics.getClip();
						// Clipping to the segment keeps the label out of its neighbours. XOR
						// against white makes the text contrast with the fill, and setPaintMode
						// restores normal drawing afterwards.
						graphics.setClip(last, 1, width, d.height - 2);
						TextLayout layout = new TextLayout(labels[i], g.getFont(), g.getFontRenderContext());
						g.setXORMode(Color.white);
						// Centres the text: x moves by half the spare width, and the baseline sits
						// at (height + ascent - descent) / 2.
						layout.draw(g,
							((float) last) + (((float) width) - layout.getAdvance())/2,
							((float) d.height + layout.getAscent() - layout.getDescent())/2);
						g.setPaintMode();
						g.setClip(oldClip);
					}
					last += width;
				}
			}
		}
		else if (orientation == VERTICAL)
		{
			// Vertical segments grow upward from just above the bottom border, so last shrinks
			// after each one.
			int last = d.height-1;
			for (int i = 0; i < values.length; i++)
			{
				if (values[i] > 0)
				{
					int height = 0;
					if (getMaximum() > 0)
						height = values[i] * (d.height -2) / getMaximum();
					g.setColor(colors[i]);
					g.fill3DRect(1, last - height, d.width - 2, height, true);
					if (isStringPainted())
					{
						if (labels[i] == null)
						{
							setSegmentValue(i, values[i]);
						}
						// Set clip.
						Shape oldClip = graphics.getClip();
						graphics.setClip(1, last - height, d.width - 2, height);
						// Rotate coordinate system, write, and rotate back.
						TextLayout layout = new TextLayout(labels[i], g.getFont(), g.getFontRenderContext());
						// Rotating -90 degrees about the segment centre makes the text read bottom
						// to top. The rotation and translation are undone in reverse order so
						// later drawing is unaffected.
						Point center = new Point(d.width / 2,last - height + height/2);
						g.translate(center.x, center.y);
						g.rotate(-Math.PI/2);
						g.setXORMode(Color.white);
						layout.draw(g,
							-layout.getAdvance()/2,
							(layout.getAscent() - layout.getDescent())/2);
						g.setPaintMode();
						g.rotate(Math.PI/2);
						g.translate(-center.x, -center.y);
						g.setClip(oldClip);
					}
					last -= height;
				}
			}
		}
	}
}
