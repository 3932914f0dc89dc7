package editor.view;

import com.talvitec.model.core2.AbstractLocation;
import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.BranchPoint;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

/**
 * Collects view ids for an element's parts through addId. acceptId decides whether an edge's
 * endpoints allow that edge to be added.
 */
abstract class ElementVisitor extends AbstractVisitor
{
	private EditorCanvas canvas;

	ElementVisitor(EditorCanvas paramEditorCanvas)
	{
		this.canvas = paramEditorCanvas;
	}

	public abstract void addId(int paramInt);

	public abstract boolean acceptId(int paramInt);

	/**
	 * Adds the name, invariant and rate ids, then the edges touching this location.
	 */
	public void visitLocation(Location paramLocation) {
		Property localProperty = paramLocation.getProperty("name");
		addId(this.canvas.editor.view.getId(localProperty, EdgePart.STATENAME));
		localProperty = paramLocation.getProperty("invariant");
		addId(this.canvas.editor.view.getId(localProperty, EdgePart.INVARIANT));
		localProperty = paramLocation.getProperty("exponentialrate");
		addId(this.canvas.editor.view.getId(localProperty, EdgePart.EXPONENTIALRATE));
		visitTransitions(paramLocation);
	}

	/**
	 * Scans every node of the template, so the cost grows with template size for each visited
	 * location. An edge is added only when both of its endpoints, looked up as location or branch
	 * point, pass acceptId.
	 */
	private void visitTransitions(AbstractLocation paramAbstractLocation) {
		Template localTemplate = (Template)paramAbstractLocation.getTemplate();
		for (Node localNode = localTemplate.getFirst(); localNode != null; localNode = localNode.getNext()) {
			if ((localNode instanceof Edge)) {
				Edge localEdge = (Edge)localNode;
				AbstractLocation localAbstractLocation1 = localEdge.getSource();
				AbstractLocation localAbstractLocation2 = localEdge.getTarget();
				if ((localAbstractLocation1 == paramAbstractLocation) || (localAbstractLocation2 == paramAbstractLocation)) {
					if ((acceptId(this.canvas.editor.view.getId(localAbstractLocation1, EdgePart.LOCATION, EdgePart.BRANCH_POINT))) && (acceptId(this.canvas.editor.view.getId(localAbstractLocation2, EdgePart.LOCATION, EdgePart.BRANCH_POINT))))
						addId(this.canvas.editor.view.getId(localEdge, EdgePart.TRANSITION));
				}
			}
		}
	}

	public void visitBranchPoint(BranchPoint paramBranchPoint) {
		visitTransitions(paramBranchPoint);
	}

	/**
	 * Adds the property ids, then one id per nail, following the list from getFirst.
	 */
	public void visitEdge(Edge paramEdge) {
		Property localProperty = paramEdge.getProperty("select");
		addId(this.canvas.editor.view.getId(localProperty, EdgePart.SELECT));
		localProperty = paramEdge.getProperty("guard");
		addId(this.canvas.editor.view.getId(localProperty, EdgePart.GUARD));
		localProperty = paramEdge.getProperty("synchronisation");
		addId(this.canvas.editor.view.getId(localProperty, EdgePart.SYNC));
		localProperty = paramEdge.getProperty("assignment");
		addId(this.canvas.editor.view.getId(localProperty, EdgePart.ASSIGNMENT));
		localProperty = paramEdge.getProperty("probability");
		addId(this.canvas.editor.view.getId(localProperty, EdgePart.PROBABILITY));
		Node localNode = paramEdge.getFirst();
		while (localNode != null) {
			addId(this.canvas.editor.view.getId(localNode, EdgePart.NAIL));
			localNode = localNode.getNext();
		}
	}
}
