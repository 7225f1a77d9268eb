// Stand-in for the model-checking framework's state space manager: where an explorer stores what it finds.
package obp2.core;

public interface IStateSpaceManager {
	/** Keeps every configuration added. */
	void fullConfigurationStorage();

	/** Counts the transitions added instead of keeping them. */
	void countingTransitionStorage();

	/** Returns true when the configuration was not stored yet. */
	boolean addConfiguration(Object configuration);

	void addTransition(Object source, Object target);

	int size();

	long transitionCount();
}
