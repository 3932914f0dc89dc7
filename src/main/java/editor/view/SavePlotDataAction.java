/*
 * Writes the plot model to a text file chosen in a save dialog. The file holds a title line
 * prefixed by four hashes, then, for each series, a line with one hash and its name followed by
 * one "x y" line per point.
 */
package editor.view;

import com.talvitec.gui.Main;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.io.FileNotFoundException;
import java.io.PrintStream;

import javax.swing.AbstractAction;

final class SavePlotDataAction extends AbstractAction {
   private PlotView plot;

   SavePlotDataAction(PlotView plot, String name) {
      super(name);
      this.plot = plot;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      Container window;
      // Climbs to the topmost container to parent the dialog; the cast below requires that
      // container to be a Frame.
      for(window = this.plot.getParent(); window.getParent() != null; window = window.getParent()) {
      }

      SaveFileDialog dialog = new SaveFileDialog((Frame)window);
      dialog.addFilter("txt,csv", "Textual data files", true);
      // Nothing is written unless the dialog reports that a file was chosen.
      if (dialog.saveDialog("Save plot data", "txt")) {
         // The try-with-resources block closes the stream when writing ends, whether normally or
         // by an exception.
         try (PrintStream stream = new PrintStream(dialog.getFile())) {
            stream.println("#### " + this.plot.model.title);

            for (Series series : this.plot.model.series) {
               stream.println("# " + series.name);

               for (Point2D.Double point : series.points) {
                  stream.print(point.x);
                  stream.print(" ");
                  stream.println(point.y);
               }
            }
         } catch (FileNotFoundException e) {
            // nothing is written when the file cannot be opened, and the user is told why
            Main.infoError.show(e.getMessage());
         }

      }
   }
}
