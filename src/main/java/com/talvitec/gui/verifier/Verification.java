package com.talvitec.gui.verifier;

import java.awt.EventQueue;
import java.util.Vector;

import com.talvitec.engine.Engine;
import com.talvitec.engine.Problem;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.system.TalvitecSystem;

import editor.view.EngineTask;
import editor.view.PlotData;
import editor.view.Query;
import editor.view.VerificationRunTask;
import editor.view.VerificationStartTask;

/**
 * One checking run over some queries, one at a time: the engine thread checks a query and the
 * event thread shows its result, then hands the next query to the engine.
 */
public class Verification extends EngineTask {
    private final SystemInspector inspector;
    private final Verifier verifier;
    private final Vector queries;
    /** The index of the query being checked; -1 before the run starts. */
    private int next = -1;
    private TalvitecSystem system;
    private Vector trace;
    private Vector data;
    private Vector problems;

    public Verification(Verifier verifier, Vector queries) {
        this.inspector = verifier.inspector;
        this.verifier = verifier;
        this.queries = queries;
    }

    /**
     * On the engine thread. The first run comes after the work submitted before it (a compile),
     * and starts the checking on the event thread; the others check a query, its result going in
     * mode: '1' satisfied, '2' not satisfied, '0' not checked.
     */
    public void run(Engine engine) {
        // Compilation's invokeLater is queued before this one, so startChecking reads the newly
        // compiled system.
        if (next < 0) {
            EventQueue.invokeLater(new VerificationStartTask(this));
            return;
        }
        Query query = (Query)queries.get(next);
        // Fresh vectors for each query, so one query's trace, plots or problems never show under
        // the next.
        trace = new Vector();
        data = new Vector();
        problems = new Vector();
        int result = engine.check(system, query.getAsciiText(), trace, data, problems);
        // '0' + result turns 1 into '1', 2 into '2' and 0 into '0'.
        EventQueue.invokeLater(new VerificationRunTask(this, query, (char)('0' + result)));
    }

    /** On the event thread: checks the queries against the system that the simulator shows. */
    public void startChecking() {
        system = inspector.getSystem();
        // From now on run(Engine) checks queries[next] instead of starting again.
        next = 0;
        // Each run starts with an empty results list; the progress bar counts finished queries.
        verifier.results.clear();
        verifier.progress.setMaximum(queries.size());
        verifier.progress.setValue(0);
        inspector.getExecutor().submit(this);
    }

    /** On the event thread: shows the result of a query, then checks the next one. */
    public static void runProperty(Verification that, Query query, char mode) {
        Verifier verifier = that.verifier;
        verifier.results.addElement(query.getText());
        if (mode == '0') {
            // An unchecked query shows the first problem the engine reported.
            verifier.results.addElement(((Problem)that.problems.get(0)).getMessage());
        } else {
            // '1' and '2' become query status 1 and 2.
            query.status = mode - '0';
            verifier.queryList.repaint();
            verifier.results.addElement(Verifier.getResources().getString(
                mode == '1' ? "v_propertySatisfied" : "v_propertyNotSatisfied"));
        }
        for (Object plot : that.data) {
            query.addData((PlotData)plot);
        }
        // A trace replaces the simulator's view only when one came back and the diagnostic box is
        // checked.
        if (!that.trace.isEmpty() && verifier.diagnostic.isSelected()) {
            that.inspector.getSimulator().showTrace(that.trace, 0);
            that.inspector.showSimulator();
        }
        // next advances here, on the event thread, before the next submit, so the engine never
        // sees it change mid-check; after 3 of 5 queries the bar shows 3.
        verifier.progress.setValue(++that.next);
        // After the last query nothing is submitted, and the run ends.
        if (that.next < that.queries.size()) {
            that.inspector.getExecutor().submit(that);
        }
    }
}
