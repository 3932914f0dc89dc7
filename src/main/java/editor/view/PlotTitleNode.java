/*
 * Root tree node of the plot composer. It edits the plot title and both axis labels in text fields
 * and passes every change on to the composer's plot view. Creating it also creates the composer's
 * PlotData and PlotView, so anything that reads composer.plotView must come after it. Pressing
 * Enter in a field reaches actionPerformed, which acts according to the source field.
 */
package editor.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class PlotTitleNode extends TreeNodeBase implements ActionListener
{
    public PlotTitleNode(PlotComposer plotComposer, String title, String xLabel, String yLabel)
    {
    	super(plotComposer);
    	this.composer = plotComposer;
    	
        titleField.setText(title);
        titleField.addActionListener(this);
        xLabelField.setText(xLabel);
        xLabelField.addActionListener(this);
        yLabelField.setText(yLabel);
        yLabelField.addActionListener(this);
        addField("Title:", titleField);
        addField("X-axis label:", xLabelField);
        addField("Y-axis label:", yLabelField);
        // The user object is the title text, which the tree shows as this node's label.
        super.setUserObject(titleField.getText());

        composer.plotData = new PlotData(title, xLabel, yLabel);
        composer.plotView = new PlotView(composer.plotData);
    }

    /**
     * Set the title of the plot
     */
    public final void setTitle(String title)
    {
        titleField.setText(title);
        super.setUserObject(title);
        // nodeChanged makes the tree redraw this node with its new label. The axis setters skip
        // this step because they leave the label unchanged.
        composer.treeModel.nodeChanged(this);
        composer.plotView.setTitle(title);
    }

    /**
     * Set the label on the x-axis
     */
    public final void setXLabel(String xLabel)
    {
        xLabelField.setText(xLabel);
        composer.plotView.setXLabel(xLabel);
    }

    /**
     * Set the label on the y-axis
     */
    public final void setYLabel(String yLabel)
    {
    	yLabelField.setText(yLabel);
        composer.plotView.setYLabel(yLabel);
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (titleField.equals(source)) {
            setTitle(titleField.getText());
            super.setUserObject(titleField.getText());
            composer.treeModel.nodeChanged(this);
        }
        else if (xLabelField.equals(source)) {
            setXLabel(xLabelField.getText());
        }
        else if (yLabelField.equals(source)) {
            setYLabel(yLabelField.getText());
        }
    }

    private PlotComposer composer;
    /**
     * Each field is sized for 10 columns.
     */
    private JTextField titleField = new JTextField(10);
    private JTextField xLabelField = new JTextField(10);
    private JTextField yLabelField = new JTextField(10);
}
