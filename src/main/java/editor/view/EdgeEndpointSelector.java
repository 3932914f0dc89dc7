/*
 * Element selector for edges that spans only the first segment: it starts at the source and ends
 * at the first nail, or at the target when the edge has no nails.
 */
package editor.view;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;

public final class EdgeEndpointSelector extends ElementSelector
{
	public EdgeEndpointSelector(int n)
	{
		super(4);
	}

	@Override
	protected final Element getStart(Edge edge) {
		return edge.getSource();
	}

	@Override
	protected final Element getEnd(Edge edge) {
		Node firstNail = edge.getFirst();

		// With no nails, the first segment runs straight from the source to the target.
		if (firstNail == null) return edge.getTarget();
		return firstNail;
	}
}
