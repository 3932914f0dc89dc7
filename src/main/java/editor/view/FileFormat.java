/*
 * Is the default save format. It forces an ".xml" ending onto the file name, offers no options,
 * and shows its bundle text both as its description and as its label in the combo box.
 */
package editor.view;

import java.io.File;
import java.util.Properties;

import javax.swing.JPanel;

/** A format plug-in of FileChooserPanel: the model file, which has no options. */
class FileFormat {
    File adjustFilename(File f, Properties fileType) {
        // The check ignores case, so "Model.XML" is kept, while "model" becomes "model.xml".
        return f.getName().toLowerCase().endsWith(".xml") ? f : new File(f.getPath() + ".xml");
    }

    JPanel createOptionPanel(Properties fileType) {
        return new JPanel();
    }

    void applyChangedOptions(JPanel panel, Properties fileType) {
    }

    String getDescription() {
        return ErrorDescriber.bundle.getString("modelFile");
    }

    boolean hasOptionPanel() {
        return false;
    }

    public String toString() {
        return getDescription();
    }
}
