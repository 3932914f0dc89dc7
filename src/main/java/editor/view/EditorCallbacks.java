/*
 * Callbacks an editor provides so it can be reset, refreshed and updated, can move nodes, and can
 * report its nodes and edges with their counts.
 */
package editor.view;

import com.talvitec.model.core2.Node;

import java.util.Vector;

public abstract interface EditorCallbacks
{
  public abstract void reset();

  public abstract void refresh();

  public abstract void update();

  public abstract void moveNode(Node node, int i, int i1);

  public abstract void moveNode(Node node, int i);

  public abstract Vector getNodes();

  public abstract Vector getEdges();

  public abstract int getNodeCount();

  public abstract int getEdgeCount();
}
