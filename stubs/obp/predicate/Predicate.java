// Stand-in for the Fiacre runtime's predicate: "B@s", behavior B is in state s, or "B.x OP v", variable x of B compared with v.
package obp.predicate;

public class Predicate {
	public final String behavior;
	/** The state, or the variable. */
	public final String name;
	/** Null for a state. */
	public final String operator;
	public final int value;

	public Predicate(String behavior, String name, String operator, int value) {
		this.behavior = behavior;
		this.name = name;
		this.operator = operator;
		this.value = value;
	}
}
