// Stand-in for the Fiacre runtime's behavior: one instance of a process, with its states and its variables' first values.
package obp.explorer.runtime;

import java.util.ArrayList;
import java.util.List;

public class Behavior {
	public final short id;
	public final String name;
	/** The first is initial. */
	public final List<String> states = new ArrayList<>();
	public int[] initialValues;

	public Behavior(short id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getStateName(short state) {
		return states.get(state);
	}

	public BehaviorConfiguration createInitialConfiguration(Configuration configuration) {
		return new BehaviorConfiguration((short) 0, initialValues.clone());
	}

	/** Fiacre states carry no invariant, so the zone is left as it is. */
	public void invariant(Configuration configuration, ExplorationContext context) {
	}
}
