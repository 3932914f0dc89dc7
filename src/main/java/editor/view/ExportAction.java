/*
 * Exports the message chart to a PNG file the user picks. actionPerformed covers every trace row.
 * export asks for a file through SaveFileDialog and hands the open stream and the row range to the
 * chart's own export. A null stream or an IOException is reported through Main.infoError and is
 * not thrown on.
 */
package editor.view;

import com.talvitec.gui.Main;
import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/** Exports the whole message chart to an image file. */
public class ExportAction extends AbstractAction {
    protected Simulator simulator;

    public ExportAction(Simulator simulator) {
        this.simulator = simulator;
    }

    public void actionPerformed(ActionEvent e) {
        // Rows run from 0 to size - 1, so the range is inclusive at both ends; with an empty trace
        // last is -1.
        export(0, Simulator.getTrace(simulator).getSize() - 1);
    }

    /** Asks for a file and writes the chart of the trace rows first..last to it as PNG. */
    protected void export(int first, int last) {
        ResourceBundle locale = Simulator.getLocaleBundle();
        SaveFileDialog dialog = new SaveFileDialog(Simulator.getInspector(simulator));
        dialog.addFilter("png", "PNG Image", true);
        if (dialog.saveDialog(locale.getString("s_exportChart"), "png")) {
            // try-with-resources closes the stream once the chart is written, also when export
            // throws.
            try (OutputStream out = dialog.getOutputStream()) {
                if (out == null) {
                    Main.infoError.show(locale.getString("s_fileNotFoundError") + " " + dialog.getFileName());
                } else {
                    Simulator.getMsc(simulator).export(out, first, last);
                }
            } catch (IOException e) {
                Main.infoError.show(e.getMessage());
            }
        }
    }
}
