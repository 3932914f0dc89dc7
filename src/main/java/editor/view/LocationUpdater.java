package editor.view;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Location;

final class LocationUpdater extends AbstractVisitor {
    private GraphRenderer target;

    LocationUpdater(GraphRenderer facade) {
        this.target = facade;
    }

    public final void visitLocation(Location location) {
        this.target.updateLocation(location);
    }
}
