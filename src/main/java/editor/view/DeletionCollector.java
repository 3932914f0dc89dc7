/*
 * Visits the model and turns a set of removed elements into commands, appended to a list the
 * caller supplies. A removed property becomes a SetPropertyCommand with a null value, and every
 * other removed element becomes a RemoveElementCommand. Dependents go too: edges and messages
 * whose source or target is removed, updates whose anchor is removed, and conditions whose single
 * anchor is removed. A matched element is not visited further, so its children add no extra
 * commands; unmatched elements continue through the superclass visit.
 */
package editor.view;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.RemoveElementCommand;
import com.talvitec.model.core2.SetPropertyCommand;
import com.talvitec.model.core2.lsc.Condition;
import com.talvitec.model.core2.lsc.InstanceLine;
import com.talvitec.model.core2.lsc.Message;
import com.talvitec.model.core2.lsc.Update;

import java.util.Set;
import java.util.Vector;

final class DeletionCollector extends AbstractVisitor {
	private Set removed;
	private Vector commands;
	private EditorCanvas owner;

	DeletionCollector(EditorCanvas canvas, Set removedSet, Vector commandList) {
		owner = canvas;
		removed = removedSet;
		commands = commandList;
	}

	/**
	 * The property is cleared by setting its value to null on its parent rather than by removing
	 * an element.
	 */
	public final void visitProperty(Property p) {
		if (removed.contains(p))
			commands.add(new SetPropertyCommand(p.getParent(), p.getName(),
					null));
		else
			super.visitProperty(p);
	}

	public final void visitNode(Node n) {
		// Instance lines, messages, updates and conditions are removed with a command that also
		// receives the editor's view; plain nodes are not.
		if (removed.contains(n)) {
			if (n instanceof InstanceLine)
				commands.add(new RemoveElementCommand(n,
						owner.editor.view));
			else
				commands.add(new RemoveElementCommand(n));
		} else
			super.visitNode(n);
	}

	/**
	 * An edge also goes when either endpoint is removed, so deleting a location takes every edge
	 * attached to it.
	 */
	public final void visitEdge(Edge e) {
		if (removed.contains(e) || removed.contains(e.getSource())
				|| removed.contains(e.getTarget())) {
			commands.add(new RemoveElementCommand(e));
		} else if (e.getSource() == e.getTarget()) {
			// a self-loop is removed when all of its nails are removed
			boolean allNailsRemoved = true;
			// Looks for any surviving nail. With no nails, allNailsRemoved stays true and the loop is removed
			// as well.
			for (Node node = e.getFirst(); node != null; node = node.getNext()) {
				if (removed.contains(node))
					continue;

				allNailsRemoved = false;
				break;
			}

			if (allNailsRemoved)
				commands.add(new RemoveElementCommand(e));
			else
				super.visitEdge(e);
		} else
			super.visitEdge(e);
	}

	public final void visitMessage(Message message) {
		if (removed.contains(message) || removed.contains(message.getSource())
				|| removed.contains(message.getTarget())) {
			commands.add(new RemoveElementCommand(message,
					owner.editor.view));
		} else
			super.visitMessage(message);
	}

	public final void visitUpdate(Update update) {
		if (removed.contains(update) || removed.contains(update.getAnchor())) {
			commands.add(new RemoveElementCommand(update,
					owner.editor.view));
		} else
			super.visitUpdate(update);
	}

	public final void visitCondition(Condition condition) {
		// Because && binds tighter than ||, this reads: the condition itself is removed, or it has
		// exactly one anchor and that anchor is removed. A condition with two or more anchors
		// survives losing any of them.
		if (removed.contains(condition)
				|| condition.getAnchors().size() == 1 && removed.contains(condition.getAnchor())) {
			commands.add(new RemoveElementCommand(condition,
					owner.editor.view));
		} else
			super.visitCondition(condition);
	}
}
