/*
 * Visitor that forwards each visited location to the renderer's refreshLocation; only locations
 * are handled here.
 */
package editor.view;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Location;

final class LocationRefresher extends AbstractVisitor {
    private GraphRenderer target;

    LocationRefresher(GraphRenderer renderer) {
        this.target = renderer;
    }

    public final void visitLocation(Location location) {
        this.target.refreshLocation(location);
    }
}
