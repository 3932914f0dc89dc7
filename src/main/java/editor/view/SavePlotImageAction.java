/*
 * Asks for a PNG file name, paints the plot view into an image of its current size and writes the
 * image there. Any failure is reported in an error message.
 */
package editor.view;

import com.talvitec.gui.Main;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * Export > Plot: writes a PNG picture of the plot view to a chosen file.
 */
final class SavePlotImageAction extends AbstractAction
{
    private PlotView plot;

    SavePlotImageAction(PlotView plot, String name)
    {
        super(name);
        this.plot = plot;
    }

    public void actionPerformed(ActionEvent e)
    {
        SaveFileDialog dialog = new SaveFileDialog((Frame) SwingUtilities.getWindowAncestor(plot));
        dialog.addFilter("png", "PNG images", true);
        // A cancelled dialog writes nothing, and a name without an extension gets .png added.
        if (dialog.saveDialog("Save plot", "png")) {
            BufferedImage image = new BufferedImage(plot.getWidth(), plot.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            plot.paint(g);
            g.dispose();
            // The try closes the stream. A null stream means the file could not be opened, and it
            // is reported like any other write error, with the file path as the message.
            try (OutputStream out = dialog.getOutputStream()) {
                if (out == null) {
                    throw new FileNotFoundException(dialog.getFileName());
                }
                ImageIO.write(image, "png", out);
            } catch (IOException ex) {
                Main.infoError.show("Cannot write the plot: " + ex.getMessage());
            }
        }
    }
}
