package editor.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Tree leaf for one series; its form edits the style letters. A double click puts the series in
 * the composite plot or takes it out (TreeMouseListener).
 */
final class SeriesNode extends TreeNodeBase implements ActionListener
{
    final Series series;
    private JTextField styleField = new JTextField(15);

    SeriesNode(PlotComposer composer, Series series)
    {
        super(composer);
        this.series = series;
        addField("Series:", new JLabel(series.name));
        addField("Style:", styleField);
        styleField.setToolTipText("a area, b bars, i intervals; line - = :; marker o s + x");
        styleField.setText(series.styles);
        // Only Enter in the field applies the style. Typing alone changes nothing.
        styleField.addActionListener(this);
        setUserObject(series.name);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        series.styles = styleField.getText();
        // Legend and plot are redrawn at once, so the new style shows without any other change.
        composer.plotView.rebuildLegend();
        composer.plotView.repaint();
    }
}
