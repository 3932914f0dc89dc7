package editor.view;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Location;

final class LocationRefresher extends AbstractVisitor {
    private GraphRenderer target;

    LocationRefresher(GraphRenderer facade) {
        this.target = facade;
    }

    public final void visitLocation(Location location) {
        this.target.refreshLocation(location);
    }
}
