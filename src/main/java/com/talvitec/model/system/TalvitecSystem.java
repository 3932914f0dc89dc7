package com.talvitec.model.system;

import java.util.Vector;

/**
 * A compiled system: its processes in the order of the system line, its int variables with their
 * initial values, and its clocks.
 */
public class TalvitecSystem {
    private final Vector<Process> processes;
    private final String[] variables;
    private final int[] initialValues;
    private final String[] clocks;

    public TalvitecSystem(Vector<Process> processes, String[] variables,
                          int[] initialValues, String[] clocks) {
        this.processes = processes;
        this.variables = variables;
        this.initialValues = initialValues;
        this.clocks = clocks;
    }

    /** The index of the named process; -1 when there is none. */
    public int getProcessIndex(String name) {
        // Linear scan; if names repeat, the first match wins.
        for (int i = 0; i < processes.size(); ++i) {
            if (processes.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public int getNoOfProcesses() {
        return processes.size();
    }

    public Process getProcess(int i) {
        return processes.get(i);
    }

    public int getNoOfVariables() {
        return variables.length;
    }

    public String getVariableName(int i) {
        return variables[i];
    }

    public int[] getInitialValues() {
        // A copy, so a caller can change it, for example as a state's variables, without touching
        // the initial values.
        return initialValues.clone();
    }

    public String[] getClocks() {
        // Returned as stored, unlike the initial values.
        return clocks;
    }
}
