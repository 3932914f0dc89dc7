/*
 * Visitor that forwards each visited location to the renderer's updateLocation; only locations are
 * handled here.
 */
package editor.view;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Location;

final class LocationUpdater extends AbstractVisitor {
    private GraphRenderer target;

    LocationUpdater(GraphRenderer renderer) {
        this.target = renderer;
    }

    public final void visitLocation(Location location) {
        this.target.updateLocation(location);
    }
}
