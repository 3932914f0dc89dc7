package editor.view;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Asks for a file to open or save, and opens the chosen file.
 */
public class SaveFileDialog {
    private final Frame owner;
    /**
     * One chooser is kept, so its filters and current directory carry over between dialogs.
     */
    private final JFileChooser chooser = new JFileChooser();
    private File file;

    public SaveFileDialog(Frame owner) {
        this.owner = owner;
    }

    /** exts: comma-separated extensions without the dot. */
    public void addFilter(String exts, String description, boolean isDefault) {
        // Extensions are not trimmed, so "xml, png" keeps the space; an empty extension makes the
        // filter constructor throw.
        FileNameExtensionFilter filter = new FileNameExtensionFilter(description, exts.split(","));
        chooser.addChoosableFileFilter(filter);
        if (isDefault) {
            chooser.setFileFilter(filter);
        }
    }

    public boolean openDialog(String title) {
        chooser.setDialogTitle(title);
        if (chooser.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        // The file is replaced only on approval; a cancelled dialog keeps the earlier choice.
        file = chooser.getSelectedFile();
        return true;
    }

    /** Adds ext to the chosen name when the name has no extension. */
    public boolean saveDialog(String title, String ext) {
        chooser.setDialogTitle(title);
        if (chooser.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        file = chooser.getSelectedFile();
        // Any dot counts as an extension, so "model.v2" is kept as is, while "trace" with ext
        // "png" becomes "trace.png".
        if (file.getName().indexOf('.') < 0) {
            file = new File(file.getPath() + "." + ext);
        }
        return true;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        // Needs a dialog to have been approved first; before that file is null.
        return file.getPath();
    }

    /** null when the file can't be opened. */
    public InputStream getInputStream() {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** null when the file can't be opened. */
    public OutputStream getOutputStream() {
        try {
            // An existing file is truncated; a missing one is created.
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
