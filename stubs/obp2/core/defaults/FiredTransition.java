// Stand-in for the model-checking framework's default fired transition.
package obp2.core.defaults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import obp2.core.IFiredTransition;

public class FiredTransition<C, T, P> implements IFiredTransition<C, T, P> {
	private final C source;
	private final List<C> targets;
	private final T action;
	private final P payload;

	public FiredTransition(C source, Collection<C> targets, T action) {
		this.source = source;
		this.targets = new ArrayList<>(targets);
		this.action = action;
		this.payload = null;
	}

	public FiredTransition(C source, C target, T action) {
		this(source, target, action, null);
	}

	public FiredTransition(C source, C target, T action, P payload) {
		this.source = source;
		this.targets = List.of(target);
		this.action = action;
		this.payload = payload;
	}

	public C getSource() {
		return source;
	}

	public Collection<C> getTargets() {
		return targets;
	}

	public C getTarget(int index) {
		return targets.get(index);
	}

	public T getAction() {
		return action;
	}

	public P getPayload() {
		return payload;
	}
}
