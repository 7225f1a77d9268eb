// Stand-in for the Fiacre runtime's symbol table: the names of a model and its number of clocks.
package obp.explorer.runtime;

import java.util.HashMap;
import java.util.Map;

public class SymbolTable {
	/** "B@s" gives the index of behavior B's state s, "B.x" that of its variable x. */
	public final Map<String, Short> indexes = new HashMap<>();
	public Behavior[] behaviors;
	public int numberOfClocks;

	public int getNumberOfClocks() {
		return numberOfClocks;
	}
}
