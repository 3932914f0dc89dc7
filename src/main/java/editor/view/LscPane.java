/*
 * Editor pane that builds one renderer per LscElementType, gives the map to an ElementPainter as
 * the pane's painter, and then initializes the base pane.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.Translator;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LscPane
  extends EditorPane
{
  private MessageRenderer messageRenderer;
  private CutDrawer cutRenderer;
  private UpdateRenderer updateRenderer;
  private ConditionRenderer conditionRenderer;

  public LscPane(Simulator simulator, String workingDir, Translator translator)
  {
    super(simulator, workingDir, translator);
    // The message, update, condition and cut renderers are also kept in fields; the instance,
    // message-label and prechart renderers exist only in the map.
    messageRenderer = new MessageRenderer(8, LscElementType.MESSAGELABEL);
    updateRenderer = new UpdateRenderer(10);
    conditionRenderer = new ConditionRenderer(11);
    cutRenderer = new CutDrawer(6);

    // A LinkedHashMap keeps insertion order, so iterating the map visits the types in the order
    // they are put here, from INSTANCE to CUT.
    Map renderers = new LinkedHashMap();
    renderers.put(LscElementType.INSTANCE, new InstanceRenderer(12));
    renderers.put(LscElementType.MESSAGE, messageRenderer);
    renderers.put(LscElementType.MESSAGELABEL, new MessageLabelRenderer(8));
    renderers.put(LscElementType.UPDATE, updateRenderer);
    renderers.put(LscElementType.CONDITION, conditionRenderer);
    renderers.put(LscElementType.PRECHART, new PrechartRenderer(14));
    renderers.put(LscElementType.CUT, cutRenderer);

    painter = new ElementPainter(this, renderers);
    initialize();
  }
}
