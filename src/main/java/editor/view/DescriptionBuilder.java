/*
 * Accumulates tooltip lines for an element as the visitor reaches it. Locations and edges get a
 * heading line and then each standard label that is set, branch points only a heading, and other
 * nodes only their labels. Every argument is HTML-escaped before it is formatted into a bundle
 * message.
 */
package editor.view;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;

import java.text.MessageFormat;

/** Builds the tooltip text of an element from its kind and its labels. */
class DescriptionBuilder extends AbstractVisitor {
    final StringBuffer text = new StringBuffer();
    private final String separator;

    DescriptionBuilder(ErrorDescriber owner, String separator) {
        this.separator = separator;
    }

    /** Starts the list of errors. */
    void begin() {
        addLine(ErrorDescriber.bundle.getString("desc_errors"));
    }

    void addLine(String s) {
        // The separator goes only between lines, so a single line has none.
        if (text.length() > 0) {
            text.append(separator);
        }
        text.append(s);
    }

    private String format(String key, Object... args) {
        for (int i = 0; i < args.length; ++i) {
            // Escaping & first keeps the & inside &lt; and &gt; from being escaped again; a null
            // argument becomes the text "null".
            args[i] = String.valueOf(args[i]).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
        return MessageFormat.format(ErrorDescriber.bundle.getString(key), args);
    }

    private void labels(Node n) {
        for (String name : Document.LABELS) {
            if (n.getProperty(name) != null) {
                visitProperty(n.getProperty(name));
            }
        }
    }

    public void visitProperty(Property p) {
        // Lets a visit of any property skip non-label ones; on calls from labels the check always
        // holds.
        if (Document.LABELS.contains(p.getName())) {
            addLine(format("desc_label", p.getName(), p.getValue()));
        }
    }

    public void visitLocation(Location l) {
        addLine(format("desc_location", l));
        labels(l);
    }

    public void visitBranchPoint(BranchPoint b) {
        addLine(format("desc_branchpoint"));
    }

    public void visitEdge(Edge e) {
        addLine(format("desc_edge", e.getSource(), e.getTarget()));
        labels(e);
    }

    public void visitNode(Node n) {
        labels(n);
    }

    public String toString() {
        return text.toString();
    }
}
