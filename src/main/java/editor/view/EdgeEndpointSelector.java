package editor.view;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;

public final class EdgeEndpointSelector extends ElementSelector
{
	public EdgeEndpointSelector(int paramInt)
	{
		super(4);
	}

	@Override
	protected final Element getStart(Edge paramEdge) {
		return paramEdge.getSource();
	}

	/**
	 * The end is the first nail when there is one, so only the first segment is spanned; otherwise
	 * it is the target.
	 */
	@Override
	protected final Element getEnd(Edge paramEdge) {
		Node localNode = paramEdge.getFirst();

		if (localNode == null) return paramEdge.getTarget();
		return localNode;
	}
}
