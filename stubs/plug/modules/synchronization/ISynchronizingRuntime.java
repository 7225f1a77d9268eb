// Stand-in for the synchronization module's view of a runtime whose transitions synchronize.
package plug.modules.synchronization;

import obp2.core.IFiredTransition;

public interface ISynchronizingRuntime<C, T> {
	ISynchronizationManager<C, T> getSynchronizationManager();

	IFiredTransition<C, T, Object> executeOneTransition(C configuration, T transition);

	ISynchronizedTransition<T> newSynchronizedTransitionObject();

	boolean synchronizedTransitionIsActive(C configuration, int channel, T[] outputs, T[] inputs);
}
