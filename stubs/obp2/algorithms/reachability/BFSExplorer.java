// Stand-in for the model-checking framework's breadth-first explorer.
package obp2.algorithms.reachability;

import java.util.ArrayDeque;
import java.util.Queue;

import obp2.core.IFiredTransition;
import obp2.core.IStateSpaceManager;
import obp2.runtime.core.ITransitionRelation;

public class BFSExplorer<C, T, P> extends AbstractExplorer<C, T, P> {

	public BFSExplorer(ITransitionRelation<C, T, P> relation, IStateSpaceManager stateSpaceManager) {
		super(relation, stateSpaceManager);
	}

	@Override
	public void execute() {
		Queue<C> queue = new ArrayDeque<>();
		for (C initial : relation.initialConfigurations()) {
			if (stateSpaceManager.addConfiguration(initial))
				queue.add(initial);
		}
		while (!queue.isEmpty()) {
			C source = queue.poll();
			for (T transition : relation.fireableTransitionsFrom(source)) {
				IFiredTransition<C, T, P> fired = relation.fireOneTransition(source, transition);
				if (fired == null)
					continue;
				for (C target : fired.getTargets()) {
					stateSpaceManager.addTransition(source, target);
					if (stateSpaceManager.addConfiguration(target))
						queue.add(target);
				}
			}
		}
	}
}
