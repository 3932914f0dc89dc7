/*
 * Passes simulation steps to per-process ElementTracker slots indexed by process index. Apply adds
 * 1 and revert subtracts 1 for each taken edge and its target location. The full variants pass
 * depth and then increment or decrement it; the partial variants update counts without depth and
 * leave it unchanged. Call allocate first, then setTracker for each process and enable. Every
 * update is skipped while disabled.
 */
package editor.view;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.Transition;

public class TransitionTracker {
	public ElementTracker[] trackers = null;
	public boolean enabled = false;
	public int depth = 0;

	/**
	 * Clears every filled slot and sets depth back to 0. trackers must already be allocated, since
	 * a null array throws here, unlike in disable and enable.
	 */
	public void reset() {
		for (ElementTracker tracker : trackers)
			if (tracker != null) tracker.clear();

		depth = 0;
	}

	public void applyTransition(Transition transition) {
		if (!enabled) return;
		if (transition != null) {
			SystemEdge[] edges = transition.getEdges();
			// A step without edges carries only a target state, so every process's location is
			// counted instead; slots never filled by setTracker are skipped.
			if (edges == null) {
				SystemLocation[] sv = transition.getTarget().getLocationVector();
				for (int i = 0; i < sv.length; i++) {
					if (trackers[i] != null) trackers[i].update(sv[i].getLocation(), 1, depth);
				}
			} else {
				for (SystemEdge edge : edges) {
					// The process index must be less than the size passed to allocate.
					int i = edge.getProcess().getIndex();
					if (trackers[i] != null) {
						Edge e = edge.getEdge();
						trackers[i].update(e, 1, depth);
						trackers[i].update(e.getTarget(), 1, depth);
					}
				}
			}

			// depth advances only for a non-null transition. For example, applying twice from 0
			// updates at depths 0 and 1 and leaves depth at 2.
			depth++;
		}
	}

	/**
	 * Reverses applyTransition's counts by subtracting 1 from the same edges and locations, passes
	 * the current depth, then decrements it.
	 */
	public void revertTransition(Transition transition) {
		if (!enabled) return;
		if (transition != null) {
			SystemEdge[] edges = transition.getEdges();
			if (edges == null) {
				SystemLocation[] sv = transition.getTarget().getLocationVector();
				for (int i = 0; i < sv.length; i++)
					if (trackers[i] != null) trackers[i].update(sv[i].getLocation(), -1, depth);
			} else {
				for (SystemEdge edge : edges) {
					int i = edge.getProcess().getIndex();
					if (trackers[i] != null) {
						Edge e = edge.getEdge();
						trackers[i].update(e, -1, depth);
						trackers[i].update(e.getTarget(), -1, depth);
					}
				}
			}

			depth--;
		}
	}

	/**
	 * Does nothing when already disabled; otherwise depth returns to 0 and every filled slot is
	 * disabled.
	 */
	public void disable() {
		if (enabled) {
			enabled = false;
			depth = 0;
			if (trackers != null)
				for (ElementTracker tracker : trackers)
					if (tracker != null) tracker.disable();
		}
	}

	/**
	 * enabled becomes true even when no trackers are allocated; trackers added later through
	 * setTracker are enabled on arrival.
	 */
	public void enable() {
		if (!enabled && trackers != null) {
			for (ElementTracker t : trackers)
				if (t != null) t.enable();
		}
		enabled = true;
	}

	public void allocate(int processCount) {
		trackers = new ElementTracker[processCount];
	}

	/**
	 * When tracking is on, the tracker is enabled at once, so it must be non-null; i must lie
	 * within the allocated size.
	 */
	public void setTracker(int i, ElementTracker tracker) {
		trackers[i] = tracker;
		if (enabled)
			tracker.enable();
	}

	/**
	 * Counts the same edges and locations as applyTransition but uses the two-argument update, so
	 * depth is neither passed nor changed.
	 */
	public void applyPartialTransition(Transition transition) {
		if (!enabled) return;
		if (transition != null) {
			SystemEdge[] edges = transition.getEdges();
			if (edges == null) {
				SystemLocation[] sv = transition.getTarget().getLocationVector();
				for (int i = 0; i < sv.length; i++) {
					if (trackers[i] != null) trackers[i].update(sv[i].getLocation(), 1);
				}
			} else {
				for (SystemEdge edge : edges) {
					int i = edge.getProcess().getIndex();
					if (trackers[i] != null) {
						Edge e = edge.getEdge();
						trackers[i].update(e, 1);
						trackers[i].update(e.getTarget(), 1);
					}
				}
			}
		}
	}

	/**
	 * Subtracts what applyPartialTransition added, again without touching depth.
	 */
	public void revertPartialTransition(Transition transition) {
		if (!enabled) return;
		if (transition != null) {
			SystemEdge[] edges = transition.getEdges();
			if (edges == null) {
				SystemLocation[] sv = transition.getTarget().getLocationVector();
				for (int i = 0; i < sv.length; i++)
					if (trackers[i] != null) trackers[i].update(sv[i].getLocation(), -1);
			} else {
				for (SystemEdge edge : edges) {
					int i = edge.getProcess().getIndex();
					if (trackers[i] != null) {
						Edge e = edge.getEdge();
						trackers[i].update(e, -1);
						trackers[i].update(e.getTarget(), -1);
					}
				}
			}
		}
	}
}
