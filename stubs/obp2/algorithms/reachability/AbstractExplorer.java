// Stand-in for the model-checking framework's explorer base: walks a transition relation into a state space manager.
package obp2.algorithms.reachability;

import obp2.core.IStateSpaceManager;
import obp2.runtime.core.ITransitionRelation;

public abstract class AbstractExplorer<C, T, P> {
	protected final ITransitionRelation<C, T, P> relation;
	protected final IStateSpaceManager stateSpaceManager;

	protected AbstractExplorer(ITransitionRelation<C, T, P> relation, IStateSpaceManager stateSpaceManager) {
		this.relation = relation;
		this.stateSpaceManager = stateSpaceManager;
	}

	public abstract void execute();
}
