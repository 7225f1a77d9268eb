// Stand-in for the Fiacre runtime's record of what one behavior did in a transition.
package obp.explorer.runtime.obs;

import obp.explorer.runtime.Behavior;
import obp.explorer.runtime.SymbolTable;

public class AtomicAction {
	public final short behaviorId;
	public final short from;
	public final short to;

	public AtomicAction(short behaviorId, short from, short to) {
		this.behaviorId = behaviorId;
		this.from = from;
		this.to = to;
	}

	/** For instance "[Counter: idle -> busy]". */
	public String toFancyString(SymbolTable symbols) {
		Behavior behavior = symbols.behaviors[behaviorId];
		return "[" + behavior.name + ": " + behavior.getStateName(from) + " -> " + behavior.getStateName(to) + "]";
	}
}
