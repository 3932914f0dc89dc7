package editor.view;

import com.talvitec.gui.editor.LocationEditor;
import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.lsc.InstanceLine;
import com.talvitec.model.core2.lsc.Message;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The drawing surface of an editor. With the selection tool a press picks the part under the
 * mouse and starts a drag handler for it; with another tool the mouse goes to that tool. Delete
 * removes the selection. Points are handed on in model coordinates.
 */
public class EditorCanvas extends GraphPanel {
    private static final int MARGIN = 40;

    public final EditorPane editor;
    private double zoom = 1;
    private DragHandler drag;
    private boolean dragged;

    public EditorCanvas(EditorPane editor) {
        this.editor = editor;
        setBackground(Color.WHITE);
        setOpaque(true);
    }

    /** Installs the editing input. */
    void listen() {
        Input input = new Input();
        addMouseListener(input);
        addMouseMotionListener(input);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Delete acts only with the selection tool; while another tool is active the key
                // is ignored.
                if (e.getKeyCode() == KeyEvent.VK_DELETE && editor.tool == null) {
                    delete();
                }
            }
        });
        setFocusable(true);
        // A non-null tool tip registers the canvas with Swing's tool tip manager, which then asks
        // getToolTipText(MouseEvent) on each hover.
        setToolTipText("");
    }

    public double getValue() {
        return zoom;
    }

    public void setValue(double zoom) {
        this.zoom = zoom;
        // The preferred size must be updated before revalidate so the scroll pane lays out with
        // the new size.
        refreshBounds();
        revalidate();
        repaint();
    }

    Point2D toModel(MouseEvent e) {
        // This inverts the paint transform: with zoom 2 and minX 10, pixel x 40 is model x 40 / 2
        // + 10 = 30.
        return new Point2D.Double(e.getX() / zoom + minX, e.getY() / zoom + minY);
    }

    Rectangle toView(Rectangle2D r) {
        // The rectangle grows 1 pixel left and up and 3 pixels wider and taller, covering the
        // casts' truncation: at zoom 1, x = minX and width 10 become -1 and 13.
        return new Rectangle((int)((r.getX() - minX) * zoom) - 1, (int)((r.getY() - minY) * zoom) - 1,
                             (int)(r.getWidth() * zoom) + 3, (int)(r.getHeight() * zoom) + 3);
    }

    public void repaintRegion(Rectangle2D r) {
        repaint(toView(r));
    }

    Rectangle2D computeBounds() {
        return editor.view.getBounds();
    }

    void refreshBounds() {
        // The margin is in model units and scales with zoom: an extent of 200 plus 40 at zoom 2
        // gives 480 pixels.
        setPreferredSize(new Dimension((int)((maxX - minX + MARGIN) * zoom), (int)((maxY - minY + MARGIN) * zoom)));
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        // Drawing on a copy keeps the scale and hints off the Graphics that Swing passes on to
        // borders and children.
        Graphics2D g2 = (Graphics2D)g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Scale before translate so model point (minX, minY) lands on pixel 0, which toModel
        // assumes.
        g2.scale(zoom, zoom);
        g2.translate(-minX, -minY);
        editor.painter.draw(g2);
        g2.dispose();
    }

    public String getToolTipText(MouseEvent e) {
        Point2D p = toModel(e);
        int id = editor.view.findElementIndex(p.getX(), p.getY());
        return id < 0 ? null : new ErrorDescriber().describeElement((Element)editor.view.getElement(id), "<br>");
    }

    /** The drag handler for a press on the part id at p. */
    DragHandler createDragHandler(int id, Point2D p) {
        Object kind = editor.view.getElementType(id);
        // Grips are checked first; any kind not handled below falls through to MoveTool.
        if (kind == EdgePart.START || kind == EdgePart.END) {
            return new EdgeEndpointDrag(this, id);
        }
        Object e = editor.view.getElement(id);
        // endAt is positive only near an end of the message; the handler is told whether it was 1.
        if (kind == LscElementType.MESSAGE && MessageRenderer.endAt((Message)e, p.getX()) > 0) {
            return new MessageEndDragHandler(this, id, MessageRenderer.endAt((Message)e, p.getX()) == 1);
        } else if (kind == LscElementType.INSTANCE && InstanceRenderer.atEnd((InstanceLine)e, p.getY())) {
            return new SetLengthDragHandler(this, id);
        } else if (kind instanceof LscElementType) {
            return new TranslationTool(this, id, p);
        }
        return new MoveTool(this, id, p);
    }

    /** Removes the selected elements and what depends on them. */
    void delete() {
        // Commands are gathered during the walk and committed only after it, so the document does
        // not change while it is visited.
        Vector commands = new Vector();
        editor.document.acceptSafe(new DeletionCollector(this, new HashSet(editor.view.getSelection()), commands));
        for (Object c : commands) {
            ((Command)c).commit();
        }
        // The selected parts were just removed, so the selection is cleared.
        editor.view.selectElement(-1);
    }

    /** Opens the dialog of a location or an edge (or of the owner of a label). */
    void edit(Element e) {
        if (e instanceof Property) {
            // A label opens the dialog of the element that owns it.
            e = e.getParent();
        }
        if (e instanceof Location || e instanceof Edge) {
            LocationEditor dialog = new LocationEditor(e);
            // The dialog's changes are applied only on OK.
            if (JOptionPane.showConfirmDialog(this, dialog, String.valueOf(e), JOptionPane.OK_CANCEL_OPTION,
                                              JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
                dialog.apply();
            }
        }
    }

    private final class Input extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            // Focus is taken so the Delete key reaches this canvas.
            requestFocusInWindow();
            Point2D p = toModel(e);
            if (editor.tool != null) {
                editor.tool.mousePressed(e, p);
                return;
            }
            // Reset on every press so a click without movement never reaches finishDrag.
            dragged = false;
            drag = null;
            int id = editor.view.findElementIndex(p.getX(), p.getY());
            if (id < 0) {
                editor.view.selectElement(-1);
                return;
            }
            Object kind = editor.view.getElementType(id);
            // Pressing an edge grip leaves the selection as it is.
            if (kind != EdgePart.START && kind != EdgePart.END) {
                if (e.isShiftDown()) {
                    editor.view.addSelection(id);
                } else if (!editor.view.selected.contains(id)) {
                    editor.view.selectElement(id);
                }
            }
            drag = createDragHandler(id, p);
        }

        public void mouseDragged(MouseEvent e) {
            if (editor.tool != null) {
                editor.tool.mouseDragged(e, toModel(e));
            } else if (drag != null) {
                drag.dragTo(toModel(e));
                dragged = true;
            }
        }

        public void mouseReleased(MouseEvent e) {
            if (editor.tool != null) {
                editor.tool.mouseReleased(e, toModel(e));
            } else if (drag != null && dragged) {
                drag.finishDrag(e, toModel(e));
            }
            drag = null;
        }

        public void mouseMoved(MouseEvent e) {
            if (editor.tool != null) {
                editor.tool.mouseMoved(toModel(e));
            }
        }

        public void mouseClicked(MouseEvent e) {
            Point2D p = toModel(e);
            int id = editor.view.findElementIndex(p.getX(), p.getY());
            // Opens an editor only with the selection tool, on a double click over a part.
            if (editor.tool == null && e.getClickCount() == 2 && id >= 0) {
                edit((Element)editor.view.getElement(id));
            }
        }
    }
}
