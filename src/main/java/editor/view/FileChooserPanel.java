/*
 * Builds a two-by-two save form: the path field, the browse button, the format box and the options
 * button. One FileChooserListener receives the actions of the browse button, the options button
 * and the format box. The options button is enabled only when the selected FileFormat has an
 * option panel. The box starts with a single plain FileFormat, so the button starts disabled.
 * Subclasses decide how saveTo writes the chosen file.
 */
package editor.view;

import java.awt.GridLayout;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A save form: the path with a browse button, the format box and its options; a subclass writes the file. */
abstract class FileChooserPanel extends JPanel {
    /**
     * Loaded when the class is initialised, so the button field initialisers below can already
     * read their captions.
     */
    static ResourceBundle messages = ResourceBundle.getBundle("locale.FileChooserPanel");

    final JTextField pathField = new JTextField(30);
    final AbstractButton browseButton = new JButton(messages.getString("dlg_browse"));
    final AbstractButton optionsButton = new JButton(messages.getString("dlg_options"));
    final JComboBox formatBox = new JComboBox(new Object[] {new FileFormat()});
    final Properties fileType = new Properties();

    FileChooserPanel() {
        super(new GridLayout(2, 2, 4, 4));
        FileChooserListener l = new FileChooserListener(this);
        browseButton.addActionListener(l);
        optionsButton.addActionListener(l);
        formatBox.addActionListener(l);
        // At this point the selection is the box's first and only item.
        optionsButton.setEnabled(currentPlugin().hasOptionPanel());
        add(pathField);
        add(browseButton);
        add(formatBox);
        add(optionsButton);
    }

    /** Asks for a file; null when cancelled. */
    String selectedPath() {
        JFileChooser chooser = new JFileChooser();
        // A new chooser is made on each call, so it does not start from the previously chosen
        // directory; cancel or error gives null.
        return chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getPath() : null;
    }

    FileFormat currentPlugin() {
        // Returns null when nothing is selected; an item that is not a FileFormat fails the cast.
        return (FileFormat)formatBox.getSelectedItem();
    }

    public abstract boolean saveTo(File f) throws FileNotFoundException;
}
