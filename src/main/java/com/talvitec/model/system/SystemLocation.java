/*
 * Pairs a process with the location it is in, so processes sitting in the same template location
 * stay distinct; equality compares both references by identity.
 */
package com.talvitec.model.system;

import com.talvitec.model.core2.Location;

/** The location a process is in. */
public class SystemLocation {
    private final Process process;
    private final Location location;

    public SystemLocation(Process process, Location location) {
        this.process = process;
        this.location = location;
    }

    public Process getProcess() {
        return process;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SystemLocation && ((SystemLocation)o).process == process
            && ((SystemLocation)o).location == location;
    }

    @Override
    public int hashCode() {
        // Uses only the location, which agrees with equals because equal pairs share it.
        return System.identityHashCode(location);
    }
}
