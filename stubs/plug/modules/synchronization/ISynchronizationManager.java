// Stand-in for the synchronization module's manager: turns the offers of behaviors into synchronized transitions.
package plug.modules.synchronization;

import java.util.Collection;
import java.util.function.IntFunction;

import obp2.core.IFiredTransition;

public interface ISynchronizationManager<C, T> {
	/** The synchronized transitions that the offers scheduled for this configuration make; the offers are dropped. */
	Collection<ISynchronizedTransition<T>> fireableTransitionsFrom(C configuration);

	/** Fires the components one after the other; null when one of them blocks. */
	IFiredTransition<C, T, Object> fireOneTransition(C configuration, ISynchronizedTransition<T> transition);

	void clearSchedule();

	boolean getExploreSynchronization();

	void setExploreSynchronization(boolean exploreSynchronization);

	void setSynchronizationArraySupplier1(IntFunction<T[]> supplier);

	void setSynchronizationArraySupplier2(IntFunction<T[][]> supplier);
}
