// Stand-in for the synchronization module's synchronized transition.
package plug.modules.synchronization;

public interface ISynchronizedTransition<T> {
	/** The first entry is the channel. */
	int[] getSynchronizationVector();

	/** The output transitions, then the input transitions. */
	T[][] getComponents();

	void set(int[] synchronizationVector, T[][] components);
}
