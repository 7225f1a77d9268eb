// Stand-in for the Fiacre runtime's configuration of one behavior: its state and its variables' values.
// Its fields are all public and read by reflection, so it declares no other field.
package obp.explorer.runtime;

import java.util.Arrays;

public class BehaviorConfiguration {
	public short state;
	/** In the order of the process's declarations; a bool is 0 or 1. */
	public int[] values;

	public BehaviorConfiguration(short state, int[] values) {
		this.state = state;
		this.values = values;
	}

	public BehaviorConfiguration copy() {
		return new BehaviorConfiguration(state, values.clone());
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof BehaviorConfiguration && state == ((BehaviorConfiguration) obj).state
			&& Arrays.equals(values, ((BehaviorConfiguration) obj).values);
	}

	@Override
	public int hashCode() {
		return 31 * state + Arrays.hashCode(values);
	}
}
