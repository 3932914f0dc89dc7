/*
 * Collects the view ids that belong to a visited element. Subclasses choose how ids are stored
 * through addId and filter endpoints through acceptId. A location adds the ids of its name,
 * invariant and exponential rate properties, then the edges touching it. A branch point adds only
 * its touching edges. An edge adds its five label property ids and one id per nail. Every id comes
 * from canvas.editor.view.getId, keyed by the element and one or more EdgePart values.
 */
package editor.view;

import com.talvitec.model.core2.AbstractLocation;
import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

abstract class ElementVisitor extends AbstractVisitor
{
	private EditorCanvas canvas;

	ElementVisitor(EditorCanvas canvas)
	{
		this.canvas = canvas;
	}

	public abstract void addId(int id);

	public abstract boolean acceptId(int id);

	public void visitLocation(Location location) {
		Property property = location.getProperty("name");
		// Each location property is looked up by its string key and mapped to the matching
		// EdgePart, so the key and the part must stay paired.
		addId(this.canvas.editor.view.getId(property, EdgePart.STATENAME));
		property = location.getProperty("invariant");
		addId(this.canvas.editor.view.getId(property, EdgePart.INVARIANT));
		property = location.getProperty("exponentialrate");
		addId(this.canvas.editor.view.getId(property, EdgePart.EXPONENTIALRATE));
		visitTransitions(location);
	}

	/**
	 * Walks every node of the template and keeps only the edges whose source or target is this
	 * location. Such an edge is added only when acceptId accepts the ids of both endpoints, each
	 * looked up as either LOCATION or BRANCH_POINT; on a self-loop the same id is checked twice.
	 */
	private void visitTransitions(AbstractLocation location) {
		Template template = (Template)location.getTemplate();
		for (Node node = template.getFirst(); node != null; node = node.getNext()) {
			if (node instanceof Edge) {
				Edge edge = (Edge)node;
				AbstractLocation source = edge.getSource();
				AbstractLocation target = edge.getTarget();
				if (source == location || target == location) {
					if (acceptId(this.canvas.editor.view.getId(source, EdgePart.LOCATION, EdgePart.BRANCH_POINT)) && acceptId(this.canvas.editor.view.getId(target, EdgePart.LOCATION, EdgePart.BRANCH_POINT)))
						addId(this.canvas.editor.view.getId(edge, EdgePart.TRANSITION));
				}
			}
		}
	}

	public void visitBranchPoint(BranchPoint branchPoint) {
		visitTransitions(branchPoint);
	}

	/**
	 * The edge's own TRANSITION id is not added here; visitTransitions adds it when one of its
	 * endpoints is visited.
	 */
	public void visitEdge(Edge edge) {
		Property property = edge.getProperty("select");
		addId(this.canvas.editor.view.getId(property, EdgePart.SELECT));
		property = edge.getProperty("guard");
		addId(this.canvas.editor.view.getId(property, EdgePart.GUARD));
		property = edge.getProperty("synchronisation");
		addId(this.canvas.editor.view.getId(property, EdgePart.SYNC));
		property = edge.getProperty("assignment");
		addId(this.canvas.editor.view.getId(property, EdgePart.ASSIGNMENT));
		property = edge.getProperty("probability");
		addId(this.canvas.editor.view.getId(property, EdgePart.PROBABILITY));
		// Nails form a linked list starting at getFirst; each nail adds its own NAIL id, and an
		// edge with no nails adds none.
		Node node = edge.getFirst();
		while (node != null) {
			addId(this.canvas.editor.view.getId(node, EdgePart.NAIL));
			node = node.getNext();
		}
	}
}
