/*
 * Accepts only entries that can be read and whose name ends in .jar in any letter case, for
 * example LIB.JAR.
 */
package editor.view;

import com.talvitec.gui.SystemInspector;

import java.io.File;
import java.io.FilenameFilter;

public final class JarFileFilter implements FilenameFilter {
    public JarFileFilter(SystemInspector inspector) {
    }

    public final boolean accept(File dir, String name) {
        return (new File(dir, name)).canRead() && name.toLowerCase().endsWith(".jar");
    }
}
