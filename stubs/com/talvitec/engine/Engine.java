/*
 * Engine stand-in (stubs/). The model-checking engine is a separate server program that can't be
 * had here; this plain in-process stand-in lets the program run, and computes every answer from
 * the model: it compiles a Document into a TalvitecSystem (a template that the system line does
 * not name is a warning; a guard, update, chart condition or chart update that does not parse is
 * an error), gives the initial state and the successors of a state, and checks E<>, A[] and
 * simulate queries by search over the int variables and locations. It does not track clocks (a
 * guard or invariant conjunct that names a clock counts as true), does not take branch points, and
 * supports no other query.
 */
package com.talvitec.engine;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.MapContext;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;
import com.talvitec.model.core2.lsc.LscTemplate;
import com.talvitec.model.system.Process;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.Transition;

import editor.view.PlotData;
import editor.view.Series;

public class Engine {
    private static final int MAX_STATES = 100000;
    private static final Pattern DECLARATION = Pattern.compile("(?s)(?:(?:const|urgent|broadcast)\\s+)*(int|bool|clock|chan)\\s+(.*)");

    private final JexlEngine jexl = new JexlBuilder().strict(true).silent(false).create();
    private final Random random = new Random();

    public String getTitle() {
        return "Engine stand-in (in-process, clocks not tracked)";
    }

    public String getHost() {
        return "localhost";
    }

    public String getUser() {
        return System.getProperty("user.name");
    }

    /**
     * Compiles the document; problems receives a Problem for each fault found. Returns null when
     * there is an error.
     */
    public TalvitecSystem compile(Document doc, Vector problems) {
        Vector<String> variables = new Vector<String>();
        Vector<String> clocks = new Vector<String>();
        MapContext initial = new MapContext();
        String declaration = text(doc.getPropertyValue("declaration"))
            .replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
        for (String statement : declaration.split(";")) {
            Matcher m = DECLARATION.matcher(statement.trim());
            if (!m.matches()) {
                continue;
            }
            for (String item : m.group(2).split(",")) {
                String[] nameValue = item.split("=", 2);
                String name = nameValue[0].trim();
                if (m.group(1).equals("clock")) {
                    clocks.add(name);
                } else if (!m.group(1).equals("chan")) {
                    try {
                        initial.set(name, nameValue.length > 1 ? toInt(jexl.createExpression(nameValue[1]).evaluate(initial)) : 0);
                        variables.add(name);
                    } catch (JexlException e) {
                        problems.add(new Problem("/nta/declaration", "Cannot evaluate the initial value of " + name, "error"));
                    }
                }
            }
        }
        int[] values = new int[variables.size()];
        for (int i = 0; i < values.length; ++i) {
            values[i] = (Integer)initial.get(variables.get(i));
        }

        Vector<Process> processes = new Vector<Process>();
        Matcher m = Pattern.compile("system\\s+([^;]*)").matcher(text(doc.getPropertyValue("system")));
        boolean error = !problems.isEmpty();
        Vector<Node> used = new Vector<Node>();
        for (String name : m.find() ? m.group(1).split(",") : new String[0]) {
            Template t = null;
            for (Node n = doc.getFirst(); n != null; n = n.getNext()) {
                if (n instanceof Template && name.trim().equals(n.getPropertyValue("name"))) {
                    t = (Template)n;
                }
            }
            if (t == null) {
                problems.add(new Problem(Document.getXPath(doc.getProperty("system")), "There is no template named " + name.trim(), "error"));
                error = true;
                continue;
            }
            if (t.getInit() == null) {
                problems.add(new Problem(Document.getXPath(t), "Template " + name.trim() + " has no initial location", "error"));
                error = true;
            }
            processes.add(new Process(name.trim(), processes.size(), t));
            used.add(t);
        }
        for (Node t = doc.getFirst(); t != null; t = t.getNext()) {
            if (t instanceof Template && !used.contains(t)) {
                problems.add(new Problem(Document.getXPath(t), "Template " + t.getPropertyValue("name") + " is not used in the system", "warning"));
            }
            for (Node n = used.contains(t) || t instanceof LscTemplate ? t.getFirst() : null; n != null; n = n.getNext()) {
                for (String label : new String[] {"guard", "assignment", "condition", "update"}) {
                    String value = text(n.getPropertyValue(label));
                    if (!value.trim().isEmpty()) {
                        try {
                            jexl.createScript(label.equals("guard") || label.equals("condition") ? value : script(value, new String[0]));
                        } catch (JexlException e) {
                            problems.add(new Problem(Document.getXPath(n.getProperty(label)), "Syntax error in " + label + ": " + value, "error"));
                            error = true;
                        }
                    }
                }
            }
        }
        return error ? null : new TalvitecSystem(processes, variables.toArray(new String[0]), values, clocks.toArray(new String[0]));
    }

    /** Each process in its initial location, the variables at their initial values. */
    public SystemState getInitialState(TalvitecSystem system) {
        SystemLocation[] locations = new SystemLocation[system.getNoOfProcesses()];
        for (int i = 0; i < locations.length; ++i) {
            Process p = system.getProcess(i);
            locations[i] = new SystemLocation(p, p.getTemplate().getInit());
        }
        return new SystemState(system, locations, system.getInitialValues());
    }

    /**
     * The transitions enabled in a state: each edge whose guard holds, an edge a! paired with an
     * edge a? of another process. A transition whose update fails or whose target breaks an
     * invariant has a null target.
     */
    public Vector getTransitions(TalvitecSystem system, SystemState state) {
        Vector<Transition> result = new Vector<Transition>();
        MapContext context = context(system, state);
        SystemLocation[] locations = state.getLocationVector();
        for (int i = 0; i < locations.length; ++i) {
            for (Edge e : enabled(system, locations[i], context)) {
                String sync = text(e.getPropertyValue("synchronisation")).replaceAll("\\s", "");
                if (sync.isEmpty()) {
                    result.add(step(system, state, new SystemEdge[] {new SystemEdge(locations[i].getProcess(), e)}));
                } else if (sync.endsWith("!")) {
                    String receive = sync.substring(0, sync.length() - 1) + "?";
                    for (int j = 0; j < locations.length; ++j) {
                        for (Edge f : j == i ? new Vector<Edge>() : enabled(system, locations[j], context)) {
                            if (text(f.getPropertyValue("synchronisation")).replaceAll("\\s", "").equals(receive)) {
                                result.add(step(system, state, new SystemEdge[] {
                                    new SystemEdge(locations[i].getProcess(), e),
                                    new SystemEdge(locations[j].getProcess(), f)}));
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Checks a query. Returns 1 when it is satisfied, 2 when it is not, and 0 with a Problem in
     * problems when it can't be checked. trace receives the path (the initial transition first) of
     * a satisfied E<> or a broken A[]; data receives the PlotData of a simulate query.
     */
    public int check(TalvitecSystem system, String query, Vector trace, Vector data, Vector problems) {
        String q = query.trim();
        try {
            Matcher m;
            if ((m = Pattern.compile("(?s)E<>(.*)").matcher(q)).matches()) {
                return search(system, m.group(1), true, trace) ? 1 : 2;
            } else if ((m = Pattern.compile("(?s)A\\[\\](.*)").matcher(q)).matches()) {
                return search(system, m.group(1), false, trace) ? 2 : 1;
            } else if ((m = Pattern.compile("(?s)simulate\\s*\\[\\s*<=\\s*(\\d+)\\s*\\]\\s*\\{(.*)\\}").matcher(q)).matches()) {
                data.add(simulate(system, q, Integer.parseInt(m.group(1)), m.group(2).split(",")));
                return 1;
            }
            problems.add(new Problem(null, "The engine stand-in does not support this query: " + q, "error"));
        } catch (RuntimeException e) {
            problems.add(new Problem(null, "Cannot check " + q + ": " + e.getMessage(), "error"));
        }
        return 0;
    }

    private boolean search(TalvitecSystem system, String formula, boolean wanted, Vector trace) {
        SystemState initial = getInitialState(system);
        Map<SystemState, Transition> reached = new HashMap<SystemState, Transition>();
        ArrayDeque<SystemState> queue = new ArrayDeque<SystemState>();
        reached.put(initial, new Transition(null, initial, null));
        queue.add(initial);
        while (!queue.isEmpty()) {
            SystemState s = queue.poll();
            if (truth(jexl.createExpression(formula).evaluate(context(system, s))) == wanted) {
                for (Transition t = reached.get(s); t != null; t = t.getSource() == null ? null : reached.get(t.getSource())) {
                    trace.add(0, t);
                }
                return true;
            }
            for (Object o : getTransitions(system, s)) {
                SystemState target = ((Transition)o).getTarget();
                if (target != null && !reached.containsKey(target)) {
                    if (reached.size() >= MAX_STATES) {
                        throw new IllegalStateException("more than " + MAX_STATES + " states");
                    }
                    reached.put(target, (Transition)o);
                    queue.add(target);
                }
            }
        }
        return false;
    }

    private PlotData simulate(TalvitecSystem system, String title, int steps, String[] expressions) {
        PlotData data = new PlotData(title, "step", "value");
        Series[] series = new Series[expressions.length];
        for (int i = 0; i < series.length; ++i) {
            series[i] = new Series(expressions[i].trim());
        }
        SystemState s = getInitialState(system);
        for (int step = 0; s != null; ++step) {
            MapContext context = context(system, s);
            for (int i = 0; i < series.length; ++i) {
                Object v = jexl.createExpression(expressions[i]).evaluate(context);
                series[i].points.add(new java.awt.geom.Point2D.Double(step, v instanceof Boolean ? ((Boolean)v ? 1 : 0) : ((Number)v).doubleValue()));
            }
            Vector<SystemState> next = new Vector<SystemState>();
            for (Object o : step < steps ? getTransitions(system, s) : new Vector()) {
                if (((Transition)o).getTarget() != null) {
                    next.add(((Transition)o).getTarget());
                }
            }
            s = next.isEmpty() ? null : next.get(random.nextInt(next.size()));
        }
        for (Series one : series) {
            data.add(one);
        }
        return data;
    }

    private Vector<Edge> enabled(TalvitecSystem system, SystemLocation location, MapContext context) {
        Vector<Edge> edges = new Vector<Edge>();
        for (Node n = location.getProcess().getTemplate().getFirst(); n != null; n = n.getNext()) {
            if (n instanceof Edge && ((Edge)n).getSource() == location.getLocation()
                && holds(system, text(n.getPropertyValue("guard")), context)) {
                edges.add((Edge)n);
            }
        }
        return edges;
    }

    private Transition step(TalvitecSystem system, SystemState state, SystemEdge[] edges) {
        SystemLocation[] locations = state.getLocationVector().clone();
        MapContext context = context(system, state);
        SystemState target = null;
        try {
            for (SystemEdge e : edges) {
                String update = text(e.getEdge().getPropertyValue("assignment"));
                if (!update.trim().isEmpty()) {
                    jexl.createScript(script(update, system.getClocks())).execute(context);
                }
                locations[e.getProcess().getIndex()] = new SystemLocation(e.getProcess(), (Location)e.getEdge().getTarget());
            }
            int[] values = new int[system.getNoOfVariables()];
            for (int i = 0; i < values.length; ++i) {
                values[i] = toInt(context.get(system.getVariableName(i)));
            }
            SystemState next = new SystemState(system, locations, values);
            MapContext nextContext = context(system, next);
            boolean valid = true;
            for (SystemLocation l : locations) {
                valid &= holds(system, text(l.getLocation().getPropertyValue("invariant")), nextContext);
            }
            target = valid ? next : null;
        } catch (RuntimeException e) {
            target = null;
        }
        return new Transition(state, target, edges);
    }

    /** The int variables, and each process as a map from its location names to "is current". */
    private MapContext context(TalvitecSystem system, SystemState state) {
        MapContext context = new MapContext();
        for (int i = 0; i < system.getNoOfVariables(); ++i) {
            context.set(system.getVariableName(i), state.getVariables()[i]);
        }
        for (SystemLocation l : state.getLocationVector()) {
            Map<String, Boolean> current = new HashMap<String, Boolean>();
            for (Node n = l.getProcess().getTemplate().getFirst(); n != null; n = n.getNext()) {
                if (n instanceof Location) {
                    current.put(String.valueOf(n.getPropertyValue("name")), n == l.getLocation());
                }
            }
            context.set(l.getProcess().getName(), current);
        }
        return context;
    }

    /** A guard or invariant; conjuncts that name a clock count as true. */
    private boolean holds(TalvitecSystem system, String expression, MapContext context) {
        if (expression.trim().isEmpty()) {
            return true;
        }
        boolean clocked = false;
        for (String c : system.getClocks()) {
            clocked |= Pattern.compile("\\b" + Pattern.quote(c) + "\\b").matcher(expression).find();
        }
        for (String conjunct : clocked ? expression.split("&&") : new String[] {expression}) {
            boolean clock = false;
            for (String c : system.getClocks()) {
                clock |= Pattern.compile("\\b" + Pattern.quote(c) + "\\b").matcher(conjunct).find();
            }
            if (!clock && !truth(jexl.createExpression(conjunct).evaluate(context))) {
                return false;
            }
        }
        return true;
    }

    /** Comma-separated assignments as a script, without the clock resets. */
    private static String script(String update, String[] clocks) {
        StringBuilder s = new StringBuilder();
        for (String assignment : update.replace(":=", "=").split(",")) {
            String lhs = assignment.split("=")[0].trim();
            boolean clock = false;
            for (String c : clocks) {
                clock |= lhs.equals(c);
            }
            if (!clock) {
                s.append(assignment).append(';');
            }
        }
        return s.toString();
    }

    private static boolean truth(Object value) {
        return value instanceof Boolean ? (Boolean)value : value instanceof Number && ((Number)value).doubleValue() != 0;
    }

    private static int toInt(Object value) {
        return value instanceof Boolean ? ((Boolean)value ? 1 : 0) : ((Number)value).intValue();
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
