package editor.view;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Builds Swing components from an XML layout on the class path. A tag is a Swing class by simple
 * name or a fully qualified class; name="f" assigns the component to the owner's field f and to
 * find("f"); action="a" puts the owner's public Action field a on a button; constraints="c" adds
 * the component with that constraint; any other attribute goes through the matching setter (a
 * class name for an object parameter is instantiated).
 */
public class ComponentLoader {
    private Object owner;
    /**
     * Filled across every insert and render, and a repeated name replaces the earlier component.
     */
    private Map<String, Object> named = new HashMap<String, Object>();

    public ComponentLoader(Object owner) {
        this.owner = owner;
    }

    /** Builds the layout's children into target; the root's attributes apply to target. */
    public void insert(String resource, Container target) {
        Element root = parse(resource);
        // The root tag is never instantiated; target takes its place and gets its attributes.
        configure(target, root);
        addChildren(target, root);
    }

    /** Builds the layout and returns its root component. */
    public Object render(String resource) {
        return build(parse(resource));
    }

    public Object find(String name) {
        return named.get(name);
    }

    private Element parse(String resource) {
        try {
            // Loaded through the class loader, so resource is a class-path name with no leading
            // slash. A missing resource or bad XML ends as IllegalStateException.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(getClass().getClassLoader().getResourceAsStream(resource)).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read layout " + resource, e);
        }
    }

    private Object build(Element x) {
        String tag = x.getTagName();
        try {
            // A tag without a dot is a Swing simple name, e.g. JPanel becomes javax.swing.JPanel.
            // A public no-argument constructor is required.
            Object c = Class.forName(tag.indexOf('.') < 0 ? "javax.swing." + tag : tag)
                .getDeclaredConstructor().newInstance();
            configure(c, x);
            // Every tag, even a leaf, must build a Container, or this cast throws
            // ClassCastException.
            addChildren((Container)c, x);
            return c;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + tag, e);
        }
    }

    private void configure(Object c, Element x) {
        try {
            // Needs c to be an AbstractButton and a public Action field on the owner. getField
            // sees only public fields, inherited ones included.
            if (x.hasAttribute("action")) {
                ((AbstractButton)c).setAction((Action)owner.getClass().getField(x.getAttribute("action")).get(owner));
            }
            NamedNodeMap attributes = x.getAttributes();
            for (int i = 0; i < attributes.getLength(); ++i) {
                String name = attributes.item(i).getNodeName();
                String value = attributes.item(i).getNodeValue();
                // Registers the component for find and binds it to any owner field of that name.
                // Unlike action, private fields count here.
                if (name.equals("name")) {
                    named.put(value, c);
                    bind(value, c);
                } else if (!name.equals("action") && !name.equals("constraints")) {
                    set(c, name, value);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot configure " + x.getTagName(), e);
        }
    }

    /** Assigns c to the owner's field of that name, if there is one. */
    private void bind(String name, Object c) throws IllegalAccessException {
        // Walks up from the owner's class so inherited private fields are found; the nearest
        // declaration wins. A missing field is not an error.
        for (Class k = owner.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                // Needed for private and protected fields.
                f.setAccessible(true);
                f.set(owner, c);
                return;
            } catch (NoSuchFieldException e) {
                // not declared here: look in the superclass
            }
        }
    }

    private void set(Object c, String name, String value) throws ReflectiveOperationException {
        // For example, the attribute text becomes setText. The attribute name must not be empty.
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : c.getClass().getMethods()) {
            // Takes the first public one-argument method with that name. getMethods has no fixed
            // order, so with overloads the choice is not by type.
            if (m.getName().equals(setter) && m.getParameterCount() == 1) {
                Class type = m.getParameterTypes()[0];
                // Only int, double, boolean and String read the value as text. Boolean.valueOf
                // gives false for anything but "true", ignoring case. Any other type takes the
                // value as a class name and builds it with its no-argument constructor.
                m.invoke(c, type == int.class ? Integer.valueOf(value)
                    : type == double.class ? Double.valueOf(value)
                    : type == boolean.class ? Boolean.valueOf(value)
                    : type == String.class ? value
                    : Class.forName(value).getDeclaredConstructor().newInstance());
                return;
            }
        }
        // An attribute with no matching setter fails the whole layout.
        throw new NoSuchMethodException(setter);
    }

    private void addChildren(Container parent, Element x) {
        boolean first = true;
        for (Node n = x.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Text, whitespace and comments between tags are skipped.
            if (!(n instanceof Element)) {
                continue;
            }
            Element cx = (Element)n;
            Component child = (Component)build(cx);
            // A split pane takes the first child as its left side and each later one as its right,
            // so a third child replaces the second.
            if (parent instanceof JSplitPane) {
                if (first) {
                    ((JSplitPane)parent).setLeftComponent(child);
                } else {
                    ((JSplitPane)parent).setRightComponent(child);
                }
            } else if (parent instanceof JScrollPane) {
                ((JScrollPane)parent).setViewportView(child);
            } else if (cx.hasAttribute("constraints")) {
                // The constraint is passed as a string, such as a BorderLayout position like
                // "Center".
                parent.add(child, cx.getAttribute("constraints"));
            } else {
                parent.add(child);
            }
            first = false;
        }
    }
}
