/*
 * Pairs a system location with an integer index that starts at zero.
 */
package editor.view;

import com.talvitec.model.system.SystemLocation;

public class LocationEntry {
    public LocationEntry(CoverageTemplate template, SystemLocation location) {
    	this.location = location;
    }
    
    private LocationEntry() {}

    public SystemLocation location;
    public int index = 0;
}
