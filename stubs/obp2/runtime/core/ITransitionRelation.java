// Stand-in for the model-checking framework's transition relation: what a language gives an explorer.
package obp2.runtime.core;

import java.util.List;
import java.util.Set;

import obp2.core.IFiredTransition;

public interface ITransitionRelation<C, T, P> {
	Set<C> initialConfigurations();

	List<T> fireableTransitionsFrom(C source);

	/** Returns null when the transition blocks. */
	IFiredTransition<C, T, P> fireOneTransition(C source, T transition);
}
