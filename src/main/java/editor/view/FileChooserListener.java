/*
 * Handles three controls of a file chooser panel, telling them apart by the event source: the
 * browse button, the options button and the format box. Each branch keeps the path field
 * consistent with the current format plugin, which may rewrite the file name through its
 * adjustFilename method. The options branch also lets the plugin apply the settings from its
 * option panel before the path is adjusted.
 */
package editor.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

final class FileChooserListener implements ActionListener {
   private FileChooserPanel panel;

   /**
    * The byte argument only distinguishes this private constructor from the package constructor
    * below, which passes zero.
    */
   private FileChooserListener(FileChooserPanel panel, byte unused) {
      this.panel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      Object source = event.getSource();
      if (source == this.panel.browseButton) {
         String path = this.panel.selectedPath();
         // A null path means nothing was picked, so the field keeps its text. Without a plugin the
         // raw path is shown unchanged.
         if (path != null) {
            if (this.panel.currentPlugin() != null) {
               File file = this.panel.currentPlugin().adjustFilename(new File(path), this.panel.fileType);
               this.panel.pathField.setText(file.getPath());
            } else {
               this.panel.pathField.setText(path);
            }
         }
      } else if (source == this.panel.optionsButton) {
         JPanel optionPanel = this.panel.currentPlugin().createOptionPanel(this.panel.fileType);
         String title = MessageFormat.format(FileChooserPanel.messages.getString("dlg_optionsFor"), this.panel.currentPlugin().getDescription());
         // Options are applied only on OK; cancelling leaves the plugin and the path field as they
         // were.
         if (JOptionPane.showConfirmDialog(this.panel, optionPanel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            this.panel.currentPlugin().applyChangedOptions(optionPanel, this.panel.fileType);
            File file = new File(this.panel.pathField.getText());
            File adjusted = this.panel.currentPlugin().adjustFilename(file, this.panel.fileType);
            // The field is rewritten only when the plugin changed the name and the field is
            // enabled, so a disabled field keeps its text.
            if (!file.equals(adjusted) && this.panel.pathField.isEnabled()) {
               this.panel.pathField.setText(adjusted.toString());
            }
         }
      } else if (source == this.panel.formatBox) {
         // Choosing a format enables the options button only for plugins that offer an option
         // panel. The current path is then re-adjusted for the new plugin.
         this.panel.optionsButton.setEnabled(this.panel.currentPlugin().hasOptionPanel());
         File file = new File(this.panel.pathField.getText());
         File adjusted = this.panel.currentPlugin().adjustFilename(file, this.panel.fileType);
         if (!file.equals(adjusted) && this.panel.pathField.isEnabled()) {
            this.panel.pathField.setText(adjusted.toString());
         }
      }

   }

   FileChooserListener(FileChooserPanel panel) {
      this(panel, (byte)0);
   }
}
