// Stand-in for the model-checking framework's fired transition: what firing an action from a source gave.
package obp2.core;

import java.util.Collection;

public interface IFiredTransition<C, T, P> {
	C getSource();

	Collection<C> getTargets();

	C getTarget(int index);

	T getAction();

	P getPayload();
}
