/*
 * List entry for a problem, holding a label and an enabled flag. It displays as a path string
 * built by visiting the source element, or as Unknown when there is no source.
 */
package editor.view;

import com.talvitec.model.core2.Element;

final class ProblemEntry {
    String description;
    String label;
    boolean enabled;

    ProblemEntry(Element source, String label, boolean enabled) {
        this.label = label;
        if (source == null) {
            this.description = "Unknown";
        } else {
            StringBuffer buffer = new StringBuffer();
            source.acceptSafe(new PathBuilderVisitor(buffer));
            this.description = buffer.toString();
        }

        this.enabled = enabled;
    }

    public String toString() {
        return description;
    }
}
