/*
 * Converts the model between its tree of elements and the XML model file, and gives each element a
 * path that leads back to it. load parses the file with the standard DOM parser and builds each
 * template or chart in two passes, so that references by id resolve whatever the order in the
 * file. write emits a single template under an "nta" root and makes up fresh ids for it. tag maps
 * each element class to its XML tag, and getXPath and resolveXPath both count siblings by that
 * tag, so the writer and both path methods depend on it.
 */
package com.talvitec.model.core2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import com.talvitec.model.core2.lsc.Condition;
import com.talvitec.model.core2.lsc.Cut;
import com.talvitec.model.core2.lsc.InstanceLine;
import com.talvitec.model.core2.lsc.LscTemplate;
import com.talvitec.model.core2.lsc.Message;
import com.talvitec.model.core2.lsc.Prechart;
import com.talvitec.model.core2.lsc.Update;

/**
 * The root of the model: its children are the templates and charts; "declaration" and "system"
 * are its properties. It is read from and written to the XML model file.
 */
public class Document extends Node {
    public static final List<String> LABELS = Arrays.asList("invariant", "exponentialrate",
        "select", "guard", "synchronisation", "assignment", "probability", "message", "update",
        "condition");

    @Override
    public void accept(Visitor v) {
        v.visitDocument(this);
    }

    /** The tag of an element in the model file. */
    static String tag(Element e) {
        // Checks run in order and the first match wins; anything not listed, the Document
        // included, falls back to "nta", so a new element class needs a case here or it is written
        // and addressed as "nta".
        return e instanceof Template ? "template" : e instanceof LscTemplate ? "lsc"
            : e instanceof Location ? "location" : e instanceof BranchPoint ? "branchpoint"
            : e instanceof Edge ? "transition" : e instanceof Nail ? "nail"
            : e instanceof InstanceLine ? "instance" : e instanceof Message ? "message"
            : e instanceof Condition ? "condition" : e instanceof Update ? "update"
            : e instanceof Prechart ? "prechart" : e instanceof Cut ? "cut" : "nta";
    }

    /**
     * The XPath of an element: "/nta/template[1]/transition[2]/label[@kind='guard']"; a property
     * that is not a label gives its own name as the last step.
     */
    public static String getXPath(Element e) {
        // Recursion ends at the root: both the Document and a missing parent give "/nta".
        if (e instanceof Document || e == null) {
            return "/nta";
        }
        String parent = getXPath(e.getParent());
        if (e instanceof Property) {
            String name = ((Property)e).getName();
            // A label property becomes a label step, e.g. guard gives /label[@kind='guard']; any
            // other name, such as "x", is appended as a plain step.
            return parent + (LABELS.contains(name) ? "/label[@kind='" + name + "']" : "/" + name);
        }
        // The index is 1-based and counts only earlier siblings with the same tag: among children
        // location, location, transition, transition, the second transition gets index 2, not 4.
        // The walk relies on e being in its parent's child list.
        int index = 1;
        for (Node n = ((Node)e.getParent()).getFirst(); n != e; n = n.getNext()) {
            if (tag(n).equals(tag(e))) {
                ++index;
            }
        }
        return parent + "/" + tag(e) + "[" + index + "]";
    }

    /** The element at an XPath written by getXPath, or null. */
    public Element resolveXPath(String path) {
        // Only paths that begin with "/nta" are accepted; null and anything else yield null.
        if (path == null || !path.startsWith("/nta")) {
            return null;
        }
        Element current = this;
        // Dropping the four characters of "/nta" leaves a leading slash, so split gives an empty
        // first step, which is skipped.
        for (String step : path.substring(4).split("/")) {
            if (step.isEmpty()) {
                continue;
            }
            if (step.startsWith("label[@kind='")) {
                // Cuts the 13-character prefix "label[@kind='" and the trailing "']", so
                // "label[@kind='guard']" looks up the property "guard".
                current = current.getProperty(step.substring(13, step.length() - 2));
            } else if (step.indexOf('[') < 0) {
                // A step with no index is a plain property name, as getXPath writes for properties
                // that are not labels.
                current = current.getProperty(step);
            } else if (current instanceof Node) {
                // Counts down through children with the matching tag, so "transition[2]" stops at
                // the second transition. An index of 0 or less never reaches zero, so n runs off
                // the end and the result is null; a non-numeric index throws
                // NumberFormatException.
                String tag = step.substring(0, step.indexOf('['));
                int index = Integer.parseInt(step.substring(step.indexOf('[') + 1, step.length() - 1));
                Node n = ((Node)current).getFirst();
                for (; n != null; n = n.getNext()) {
                    if (tag.equals(tag(n)) && --index == 0) {
                        break;
                    }
                }
                current = n;
            } else {
                // An indexed step below a property has no children to search.
                current = null;
            }
            // Any step that finds nothing ends the walk with null.
            if (current == null) {
                return null;
            }
        }
        return current;
    }

    /** Reads a model file. */
    public static Document load(InputStream in) throws IOException {
        org.w3c.dom.Element root;
        try {
            // Any parser or configuration failure is rethrown as IOException carrying the parser's
            // message.
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("Not a model file: " + e.getMessage(), e);
        }
        Document doc = new Document();
        // Only declaration, system, template and lsc children of the root are read; other
        // top-level tags are ignored.
        for (org.w3c.dom.Element x : children(root)) {
            String tag = x.getTagName();
            if (tag.equals("declaration") || tag.equals("system")) {
                doc.setProperty(tag, x.getTextContent());
            } else if (tag.equals("template") || tag.equals("lsc")) {
                AbstractTemplate t = tag.equals("template") ? new Template() : new LscTemplate();
                // The template's own attributes, name and labels are read with no id map, before
                // its children are built.
                readElement(x, t, null);
                // Appended, so templates keep their file order.
                doc.insert(null, t);
                readChildren(x, t);
            }
        }
        return doc;
    }

    private static void readChildren(org.w3c.dom.Element x, AbstractTemplate t) {
        // Maps file ids to the nodes built here; a new map is made per template, so ids only
        // resolve within the same template.
        Map<String, Node> ids = new HashMap<String, Node>();
        // Pass one: the elements that others refer to.
        for (org.w3c.dom.Element c : children(x)) {
            String tag = c.getTagName();
            // Locations, branch points and instance lines are built first, because the elements of
            // the second pass refer to them by id. They therefore come before all other children,
            // though each tag keeps its file order, which is all that path indices count.
            Node n = tag.equals("location") ? new Location() : tag.equals("branchpoint") ? new BranchPoint()
                : tag.equals("instance") ? new InstanceLine() : null;
            if (n != null) {
                readElement(c, n, ids);
                t.insert(null, n);
            }
        }
        // Second pass: the elements that refer to others; an id that is not in the map resolves to
        // null.
        for (org.w3c.dom.Element c : children(x)) {
            String tag = c.getTagName();
            Node n = null;
            if (tag.equals("init")) {
                ((Template)t).setInit((Location)ids.get(c.getAttribute("ref")));
            } else if (tag.equals("transition")) {
                // Transition ends are nested <source ref> and <target ref> elements, whereas
                // messages carry source and target attributes directly.
                n = new Edge((AbstractLocation)ids.get(ref(c, "source")), (AbstractLocation)ids.get(ref(c, "target")));
                for (org.w3c.dom.Element nx : children(c)) {
                    if (nx.getTagName().equals("nail")) {
                        Nail nail = new Nail();
                        readElement(nx, nail, ids);
                        // Nails are appended, so the edge's bend points keep their file order.
                        n.insert(null, nail);
                    }
                }
            } else if (tag.equals("message")) {
                n = new Message((InstanceLine)ids.get(c.getAttribute("source")), (InstanceLine)ids.get(c.getAttribute("target")));
            } else if (tag.equals("condition")) {
                ArrayList<Node> anchors = new ArrayList<Node>();
                // Anchors are a whitespace-separated list of ids; an empty attribute splits into
                // one empty id and so one null anchor.
                for (String id : c.getAttribute("anchors").trim().split("\\s+")) {
                    anchors.add(ids.get(id));
                }
                n = new Condition(anchors);
            } else if (tag.equals("update")) {
                n = new Update((InstanceLine)ids.get(c.getAttribute("anchor")));
            } else if (tag.equals("prechart")) {
                n = new Prechart();
            } else if (tag.equals("cut")) {
                n = new Cut();
            }
            // Unknown tags leave n null and are skipped.
            if (n != null) {
                readElement(c, n, ids);
                t.insert(null, n);
            }
        }
    }

    /**
     * Returns the ref of the first child element with the given tag, or null when there is none.
     */
    private static String ref(org.w3c.dom.Element transition, String tag) {
        for (org.w3c.dom.Element c : children(transition)) {
            if (c.getTagName().equals(tag)) {
                return c.getAttribute("ref");
            }
        }
        return null;
    }

    /** Attributes become properties; "name" and "label" children become properties too. */
    private static void readElement(org.w3c.dom.Element x, Element e, Map<String, Node> ids) {
        // Attributes become properties, except id, which is recorded in ids, the reference
        // attributes that the caller resolves itself, and kind, which already names the label.
        for (int i = 0; i < x.getAttributes().getLength(); ++i) {
            String name = x.getAttributes().item(i).getNodeName();
            String value = x.getAttributes().item(i).getNodeValue();
            if (name.equals("id")) {
                ids.put(value, (Node)e);
            } else if (!Arrays.asList("ref", "source", "target", "anchor", "anchors", "kind").contains(name)) {
                e.setProperty(name, parse(value));
            }
        }
        for (org.w3c.dom.Element c : children(x)) {
            if (c.getTagName().equals("name")) {
                // The text of a name child becomes the name property.
                e.setProperty("name", c.getTextContent());
            } else if (c.getTagName().equals("label")) {
                String kind = c.getAttribute("kind");
                // The label text becomes the value; the recursive call then turns the label's own
                // attributes, such as its position, into properties of that Property.
                e.setProperty(kind, c.getTextContent());
                readElement(c, e.getProperty(kind), ids);
            }
        }
    }

    private static Object parse(String value) {
        try {
            // Integer first, then Float, else the raw string: "12" gives Integer 12, "1.5" gives
            // Float 1.5, and "abc" stays a String.
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            try {
                return Float.valueOf(value);
            } catch (NumberFormatException e2) {
                return value;
            }
        }
    }

    private static List<org.w3c.dom.Element> children(org.w3c.dom.Element x) {
        List<org.w3c.dom.Element> list = new ArrayList<org.w3c.dom.Element>();
        // Only element children are kept; text such as indentation whitespace, and comments, are
        // skipped.
        for (org.w3c.dom.Node n = x.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof org.w3c.dom.Element) {
                list.add((org.w3c.dom.Element)n);
            }
        }
        return list;
    }

    /** Writes one template or chart as a model file, and closes the stream. */
    public static void write(OutputStream out, AbstractTemplate t) {
        try {
            // Only this template goes under the nta root; the document's declaration and system
            // are not written.
            org.w3c.dom.Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            org.w3c.dom.Element root = xml.createElement("nta");
            xml.appendChild(root);
            // Ids come from one counter shared by all kinds, with a prefix chosen by class:
            // children instance, location and branch point in that order get I0, L1 and B2. Any
            // AbstractLocation that is not a Location gets B.
            Map<Node, String> ids = new HashMap<Node, String>();
            for (Node n = t.getFirst(); n != null; n = n.getNext()) {
                if (n instanceof AbstractLocation || n instanceof InstanceLine) {
                    ids.put(n, (n instanceof InstanceLine ? "I" : n instanceof Location ? "L" : "B") + ids.size());
                }
            }
            // The template's element, with its name, labels and number attributes; every child
            // element is appended to it.
            org.w3c.dom.Element tx = writeElement(xml, root, t, null);
            for (Node n = t.getFirst(); n != null; n = n.getNext()) {
                // Built here so that its id or reference attributes are set before writeElement
                // appends it and adds its properties.
                org.w3c.dom.Element x = xml.createElement(tag(n));
                if (ids.containsKey(n)) {
                    x.setAttribute("id", ids.get(n));
                } else if (n instanceof Edge) {
                    ((org.w3c.dom.Element)x.appendChild(xml.createElement("source"))).setAttribute("ref", ids.get(((Edge)n).getSource()));
                    ((org.w3c.dom.Element)x.appendChild(xml.createElement("target"))).setAttribute("ref", ids.get(((Edge)n).getTarget()));
                } else if (n instanceof Message) {
                    x.setAttribute("source", ids.get(((Message)n).getSource()));
                    x.setAttribute("target", ids.get(((Message)n).getTarget()));
                } else if (n instanceof Update) {
                    x.setAttribute("anchor", ids.get(((Update)n).getAnchor()));
                } else if (n instanceof Condition) {
                    // Anchor ids are joined with single spaces, the form readChildren splits on
                    // whitespace.
                    StringBuilder anchors = new StringBuilder();
                    for (Object a : ((Condition)n).getAnchors()) {
                        anchors.append(anchors.length() > 0 ? " " : "").append(ids.get(a));
                    }
                    x.setAttribute("anchors", anchors.toString());
                }
                writeElement(xml, tx, n, x);
                // Only edges get nails written, each as a nested nail element.
                for (Node nail = n instanceof Edge ? n.getFirst() : null; nail != null; nail = nail.getNext()) {
                    writeElement(xml, x, nail, null);
                }
                // For a Template, an <init ref> element is written right after its initial
                // location; for a chart the comparison is with null and never holds.
                if (n == (t instanceof Template ? ((Template)t).getInit() : null)) {
                    ((org.w3c.dom.Element)tx.appendChild(xml.createElement("init"))).setAttribute("ref", ids.get(n));
                }
            }
            Transformer tf = TransformerFactory.newInstance().newTransformer();
            tf.setOutputProperty(OutputKeys.INDENT, "yes");
            tf.transform(new DOMSource(xml), new StreamResult(out));
            out.close();
        } catch (Exception e) {
            // Any failure in building, transforming or closing becomes an unchecked
            // IllegalStateException that names the template.
            throw new IllegalStateException("Cannot write " + t + ": " + e.getMessage(), e);
        }
    }

    /**
     * Appends x, or a new element tagged by tag(e) when x is null, to parent and writes e's
     * properties in insertion order. name and label properties become child elements that hold the
     * value as text; other properties become attributes only when their value is a Number, so
     * other string properties are left out.
     */
    private static org.w3c.dom.Element writeElement(org.w3c.dom.Document xml, org.w3c.dom.Element parent, Element e, org.w3c.dom.Element x) {
        if (x == null) {
            x = xml.createElement(tag(e));
        }
        parent.appendChild(x);
        for (Property p : e.properties.values()) {
            String name = p.getName();
            if (name.equals("name") || LABELS.contains(name)) {
                org.w3c.dom.Element c = xml.createElement(name.equals("name") ? "name" : "label");
                if (!name.equals("name")) {
                    c.setAttribute("kind", name);
                }
                c.setTextContent(String.valueOf(p.getValue()));
                // The child element c is passed in, so it is appended to x here and the Property's
                // own number properties, such as a label's position, become its attributes.
                writeElement(xml, x, p, c);
            } else if (p.getValue() instanceof Number) {
                x.setAttribute(name, p.getValue().toString());
            }
        }
        return x;
    }
}
