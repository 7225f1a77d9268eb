// Stand-in for the model-checking framework's in-memory state space manager.
package obp2.statespace;

import java.util.HashSet;
import java.util.Set;

import obp2.core.IStateSpaceManager;

public class SimpleStateSpaceManager implements IStateSpaceManager {
	private Set<Object> configurations;
	private boolean countTransitions;
	private long transitionCount;

	public void fullConfigurationStorage() {
		configurations = new HashSet<>();
	}

	public void countingTransitionStorage() {
		countTransitions = true;
	}

	public boolean addConfiguration(Object configuration) {
		return configurations.add(configuration);
	}

	public void addTransition(Object source, Object target) {
		if (countTransitions)
			transitionCount++;
	}

	public int size() {
		return configurations.size();
	}

	public long transitionCount() {
		return transitionCount;
	}
}
